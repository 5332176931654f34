/*
 * Part of the alarm server stand-in (AlarmServer), a small replacement for the alarm server the
 * client talks to; it is not the real product.
 */
package hp.ov.jalarm;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.Socket;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * One browser connection ("broker port") of the alarm server stand-in. It keeps the browser's
 * filter, sort order and current list, answers 11, 1/39, 24, 57, 37 and 6, and turns store
 * changes into 29/30/31 and 4 pushes.
 */
class AlarmServerBroker {
    AlarmServer server;
    AlarmServer.Link link;
    String thID;
    String category;
    int pageSize;
    Vector list;                        // the browser's alarms, filtered and sorted

    // the filter as last sent by the browser; no filter until the first "1" arrives
    boolean filtered = false;
    Vector checked = new Vector();      // ids of the checked checkbox items
    Hashtable values = new Hashtable(); // text and pulldown items: id -> value
    Hashtable dates = new Hashtable();  // date items: id -> String[] { op, time }
    Hashtable lists = new Hashtable();  // entry-list items: id -> Vector of entries
    int pendingEntries = 0;             // "39" lines still expected after a filter command

    String sortField = "fld_date";
    boolean descending = false;

    static final String[] OPS = { ">", "<", ">=", "<=", "=", "!=" };
    static final int[] OP_CODES = { FieldExpression.GT_OP, FieldExpression.LT_OP,
                                    FieldExpression.GTE_OP, FieldExpression.LTE_OP,
                                    FieldExpression.EQ_OP, FieldExpression.NE_OP };

    AlarmServerBroker(AlarmServer server, Socket socket, String thID, String category)
        throws IOException {
        this.server = server;
        this.link = new AlarmServer.Link(socket);
        this.thID = thID;
        this.category = category;
        this.pageSize = Math.max(1, server.eventType.getMaxLoadCount());
        list = server.computeList(this);
    }

    // Reads the browser's lines until "6" or EOF.
    void serve() throws IOException {
        BufferedReader in = AlarmServer.reader(link.socket);
        String line;
        server.log(1, "browser " + thID + " connected for '" + category + "'");
        while ((line = in.readLine()) != null) {
            Debug.printMessageString(2, "AlarmServer <- broker " + thID + ": " + line);
            if (line.trim().length() == 0)
                continue;
            if (line.startsWith("37 ")) {
                // "37 <thID> <actionID> <uuid>...": the command runs outside the store lock
                String[] h = AlarmServer.head(line, 3);
                server.runSpecAction(h[2], h[3]);
                continue;
            }
            synchronized (server) {
                if (!handle(line))
                    break;
            }
        }
        server.log(1, "browser " + thID + " disconnected");
    }

    // Handles one line; returns false when the connection should end.
    boolean handle(String line) {
        String code = new StringTokenizer(line).nextToken();
        if (code.equals("11"))
            sendStatus();
        else if (code.equals("1")) {
            readFilter(line);
            if (pendingEntries == 0)
                refresh(true);
        } else if (code.equals("39")) {
            // "39 <filterID> <entry>"
            String[] h = AlarmServer.head(line, 2);
            Vector v = (Vector)lists.get(h[1]);
            if (v == null)
                lists.put(h[1], v = new Vector());
            if (h[2].length() > 0)
                v.addElement(h[2]);
            if (pendingEntries > 0 && --pendingEntries == 0)
                refresh(true);
        } else if (code.equals("24"))
            sendPage(AlarmServerAlarm.number(AlarmServer.head(line, 2)[1]));
        else if (code.equals("57")) {
            // "57 <thID> <0|1> <fieldID>"; the field may be "null"
            String[] h = AlarmServer.head(line, 4);
            sortField = (server.fieldItem(h[3]) != null) ? h[3] : "fld_date";
            descending = h[2].equals("1");
            refresh(false);
        } else if (code.equals("6")) {
            link.send("6");
            return false;
        } else
            server.log(0, "browser " + thID + ": unknown message ignored: " + line);
        return true;
    }

    // Reads "1 <maxload> <count> <item>BEL<item>BEL..." into the filter state.
    void readFilter(String line) {
        String[] h = AlarmServer.head(line, 3);
        if (AlarmServerAlarm.number(h[1]) > 0)
            pageSize = AlarmServerAlarm.number(h[1]);
        filtered = true;
        checked.removeAllElements();
        values.clear();
        dates.clear();
        lists.clear();
        pendingEntries = 0;
        // the items start after the third space; a text item's value may hold spaces
        int pos = 0;
        for (int i = 0; i < 3 && pos >= 0; i++)
            pos = line.indexOf(' ', pos + 1);
        StringTokenizer st = new StringTokenizer((pos < 0) ? "" : line.substring(pos + 1), "\u0007");
        while (st.hasMoreTokens()) {
            String seg = st.nextToken();
            int op = 0;
            while (op < seg.length() && "=!<>".indexOf(seg.charAt(op)) < 0)
                op++;
            int end = op;
            while (end < seg.length() && "=!<>".indexOf(seg.charAt(end)) >= 0)
                end++;
            String id = seg.substring(0, op).trim();
            FilterItem item = server.filterItem(id);
            int type = (item == null) ? FilterItem.NO_OBJECT : item.getObjType();
            if (type == FilterItem.ENTRY_DATE_BOX) {
                String[] d = { seg.substring(op, end), seg.substring(end).trim() };
                dates.put(id, d);
            } else if (type == FilterItem.ENTRY_BOX || type == FilterItem.ENTRY_PULLDOWN_BOX)
                values.put(id, (op < seg.length()) ? seg.substring(op + 1).trim() : "");
            else if (type == FilterItem.ENTRY_LIST_BOX) {
                lists.put(id, new Vector());
                pendingEntries += AlarmServerAlarm.number(seg.substring(end));
            } else if (type == FilterItem.SELECT_BOX)
                checked.addElement(id);
            else
                server.log(0, "browser " + thID + ": unknown filter item '" + id + "'");
        }
    }

    /**
     * True if the alarm is in this browser's category and passes its filter: the checkbox
     * items of a group are OR-ed, every other item and every group AND-ed.
     */
    boolean accepts(AlarmServerAlarm a) {
        if (!a.category.equals(category))
            return false;
        if (!filtered)
            return true;
        Vector groups = server.eventType.getFilterGroupList();
        for (int g = 0; g < groups.size(); g++) {
            Vector items = ((FilterGroup)groups.elementAt(g)).getFilterItemList();
            boolean hasBoxes = false;
            boolean boxMatch = false;
            for (int i = 0; i < items.size(); i++) {
                FilterItem item = (FilterItem)items.elementAt(i);
                String id = item.getFilterID();
                if (item.getObjType() != FilterItem.SELECT_BOX) {
                    if (!eval(item.getFieldExpression(), a, id))
                        return false;
                } else {
                    hasBoxes = true;
                    if (checked.contains(id) && eval(item.getFieldExpression(), a, null))
                        boxMatch = true;
                }
            }
            if (hasBoxes && !boxMatch)
                return false;
        }
        return true;
    }

    /**
     * Evaluates an expression tree on an alarm. Entry leaves take the value the browser sent
     * for filter item itemID; without one (status items), or when the sent value is the leaf's
     * own value, a date ">0" or an empty entry list, they put no constraint.
     */
    boolean eval(FieldExpression e, AlarmServerAlarm a, String itemID) {
        if (e == null)
            return true;
        int op = e.get_optype();
        if (op == FieldExpression.AND_OP)
            return eval(e.get_left(), a, itemID) && eval(e.get_right(), a, itemID);
        if (op == FieldExpression.OR_OP)
            return eval(e.get_left(), a, itemID) || eval(e.get_right(), a, itemID);
        String fid = e.getFieldID();
        Object sent = (itemID == null) ? null
            : (e.entryType() == FieldExpression.ENTRYDATE) ? dates.get(itemID)
            : (e.entryType() == FieldExpression.ENTRYLIST) ? lists.get(itemID) : values.get(itemID);
        switch (e.entryType()) {
        case FieldExpression.ENTRYTEXT:
        case FieldExpression.ENTRYPULLDOWN:
            return sent == null || sent.equals(e.get_value()) || server.test(a, fid, op, (String)sent);
        case FieldExpression.ENTRYDATE:
            String[] d = (String[])sent;
            if (d == null || (d[0].equals(">") && d[1].equals("0")))
                return true;
            for (int i = 0; i < OPS.length; i++)
                if (OPS[i].equals(d[0]))
                    op = OP_CODES[i];
            return server.test(a, fid, op, d[1]);
        case FieldExpression.ENTRYLIST:
            // any entry must match, or with != every entry
            Vector l = (Vector)sent;
            if (l == null || l.size() == 0)
                return true;
            boolean all = (op == FieldExpression.NE_OP);
            for (int i = 0; i < l.size(); i++)
                if (server.test(a, fid, op, (String)l.elementAt(i)) != all)
                    return !all;
            return all;
        default:
            return server.test(a, fid, op, e.get_value());
        }
    }

    /**
     * Sort order of the browser: negative if a comes before b. Ties go by time, then by the
     * store order (the insertion in computeList is stable).
     */
    int compare(AlarmServerAlarm a, AlarmServerAlarm b) {
        int c;
        String en = server.enumOf(sortField);
        if (server.isTime(sortField))
            c = AlarmServer.sign(a.time - b.time);
        else if (en != null)
            c = server.enumIndex(en, a.value(sortField)) - server.enumIndex(en, b.value(sortField));
        else
            c = a.value(sortField).compareTo(b.value(sortField));
        if (descending)
            c = -c;
        return (c != 0) ? c : AlarmServer.sign(a.time - b.time);
    }

    // Sends "32", optionally "4", and the last page: the browser rebuilds its rows.
    void refresh(boolean withStatus) {
        list = server.computeList(this);
        link.send("32");
        if (withStatus)
            sendStatus();
        sendPage(pageCount());
    }

    int pageCount() {
        return Math.max(1, (list.size() + pageSize - 1) / pageSize);
    }

    // "2 <n> <page> <pages> <widths>" and the page's n "3" lines; pages count from 1.
    void sendPage(int page) {
        int start = (page - 1) * pageSize;
        int n = (page < 1) ? 0 : Math.max(0, Math.min(pageSize, list.size() - start));
        link.send("2 " + n + " " + page + " " + pageCount() + " " + server.widths);
        for (int i = start; i < start + n; i++)
            link.send("3 " + i + " " + row(i));
    }

    String row(int i) {
        return ((AlarmServerAlarm)list.elementAt(i)).fields(server.eventType.getFieldList(), '\u0007');
    }

    // "4 v1 BEL v2 ...": for each status item, the number of alarms of the list that match it.
    void sendStatus() {
        StringBuffer sb = new StringBuffer();
        Vector groups = server.eventType.getStatusGroupList();
        for (int g = 0; g < groups.size(); g++) {
            Vector items = ((StatusGroup)groups.elementAt(g)).getStatusItemList();
            for (int i = 0; i < items.size(); i++) {
                FieldExpression e = ((StatusItem)items.elementAt(i)).getFieldExpression();
                int count = 0;
                for (int k = 0; k < list.size(); k++)
                    if (eval(e, (AlarmServerAlarm)list.elementAt(k), null))
                        count++;
                sb.append(sb.length() > 0 ? "\u0007" : "").append(count);
            }
        }
        link.send("4 " + (sb.length() > 0 ? sb.toString() : "0"));
    }

    /**
     * Brings the browser's rows in line with the store after the given alarms changed: 29 for
     * rows that leave, 31 for rows that enter (or move), 30 for rows changed in place, then 4.
     */
    void update(Vector changed) {
        Vector fresh = server.computeList(this);
        Vector work = AlarmServer.copy(list);
        int sent = 0;
        list = fresh;
        for (int i = work.size() - 1; i >= 0; i--)
            if (!fresh.contains(work.elementAt(i)))
                sent += remove(work, i);
        if (sameOrder(work, fresh)) {
            for (int k = 0; k < fresh.size(); k++)
                if (changed.contains(fresh.elementAt(k))) {
                    link.send("30 " + k + " " + row(k));
                    sent++;
                }
        } else {
            // changed rows that stay are taken out and put back where they now belong
            for (int i = work.size() - 1; i >= 0; i--)
                if (changed.contains(work.elementAt(i)))
                    sent += remove(work, i);
            int j = 0;
            for (int i = 0; i < fresh.size() && j < work.size(); i++)
                if (fresh.elementAt(i) == work.elementAt(j))
                    j++;
            if (j < work.size()) {
                // the rest moved too (cannot happen while only the changed alarms change)
                refresh(true);
                return;
            }
            for (int k = 0; k < fresh.size(); k++)
                if (k >= work.size() || work.elementAt(k) != fresh.elementAt(k)) {
                    work.insertElementAt(fresh.elementAt(k), k);
                    link.send("31 " + k + " " + row(k));
                    sent++;
                }
        }
        if (sent > 0)
            sendStatus();
    }

    int remove(Vector work, int i) {
        link.send("29 " + i + " " + ((AlarmServerAlarm)work.elementAt(i)).uuid);
        work.removeElementAt(i);
        return 1;
    }

    static boolean sameOrder(Vector a, Vector b) {
        if (a.size() != b.size())
            return false;
        for (int i = 0; i < a.size(); i++)
            if (a.elementAt(i) != b.elementAt(i))
                return false;
        return true;
    }
}
