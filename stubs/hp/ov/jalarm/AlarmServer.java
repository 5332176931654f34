/*
 * Stand-in for the alarm server that the alarm browser client talks to: a small replacement
 * written from the client's side of the protocol. It is not the real product.
 */
package hp.ov.jalarm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The alarm server stand-in. It holds the alarms of a data file in memory and serves the
 * client's line protocol on the connection server port (2345), the service port (2346), one
 * category port and one broker port per browser (AlarmServerBroker), plus a tiny HTTP responder
 * for the configuration, the session text and the images. It reads the configuration with the
 * client's own ReadConfig.
 *
 * Settings (Java system properties, or the Properties given to the constructor):
 *   alarm.host            bind address                          (127.0.0.1)
 *   alarm.http            HTTP port, 0 for any free one         (80)
 *   alarm.spec            configuration file                    (conf/browser.spec)
 *   alarm.data            alarm data file                       (stubs/alarms.txt)
 *   alarm.actions         additional actions file               (stubs/actions.txt)
 *   alarm.user            user named in the session text        (operator1)
 *   alarm.locale          JavaLocale of the session text        (en_US)
 *   alarm.savedir         directory for save (45, 63)           (/tmp)
 *   alarm.spooldir        directory for print (25)              (/tmp)
 *   alarm.bitmaps         directory of the served images        (bitmaps/)
 *   alarm.brokerport      fixed broker port, 0 for none         (2347)
 *   alarm.brokercategory  category of the fixed broker port     (the first category)
 *   alarm.debug           Debug level when run by main          (1)
 *
 * Admin lines (standard input, or admin(String)):
 *   add <category> <severity> <source> <message...>    popup <text; '|' starts a new line>
 *   beep    open <category>    reload    quit
 */
public class AlarmServer {
    static final String IMAGE_PATH = "/OvDocs/C/images/nnm/jalarm/";
    static final String BEL = "\u0007";
    static final int CONNECT = 0, SERVICE = 1, CATEGORY = 2, HTTP = 3, BROKER = 4;

    Properties props;
    InetAddress address;
    String specText;
    ReadConfig rc;
    EventType eventType;
    String widths;                      // field id/width pairs of the "2" header
    Vector severities = new Vector();   // severity names, in enum order

    Vector categories = new Vector();   // category names
    Vector alarms = new Vector();       // AlarmServerAlarm
    Vector actions = new Vector();      // additional actions: String[] { name, command }
    Vector brokers = new Vector();      // open AlarmServerBroker
    Vector catLinks = new Vector();     // open category connections (Link)
    Vector actionLog = new Vector();    // hilites, prints, saves and command runs, for tests

    Vector listeners = new Vector();    // ServerSocket
    Vector clients = new Vector();      // Socket
    int catPort;
    int httpPort;
    int nextID = 100;
    int nextAlarm = 1;

    // A connection the server pushes lines to: LF-terminated, UTF-8.
    static class Link {
        Socket socket;
        PrintWriter out;
        String last = "";

        Link(Socket socket) throws IOException {
            this.socket = socket;
            out = writer(socket);
        }

        void send(String line) {
            AlarmServer.send(out, line);
            out.flush();
        }
    }

    /**
     * One thread: an accept loop (socket null; once: accept a single connection) or the
     * handler of one connection.
     */
    class Worker extends Thread {
        int kind;
        ServerSocket listener;
        Socket socket;
        String category, thID;
        boolean once;

        Worker(int kind, ServerSocket listener, Socket socket, String category, String thID) {
            this.kind = kind;
            this.listener = listener;
            this.socket = socket;
            this.category = category;
            this.thID = thID;
            setDaemon(true);
        }

        public void run() {
            if (socket == null) {
                try {
                    do {
                        Socket s = listener.accept();
                        clients.addElement(s);
                        new Worker(kind, null, s, category, thID).start();
                    } while (!once);
                    listener.close();
                } catch (IOException e) {
                    // the listener was closed
                }
                listeners.removeElement(listener);
                return;
            }
            try {
                if (kind == CONNECT)
                    serveConnect(socket);
                else if (kind == SERVICE)
                    serveService(socket);
                else if (kind == CATEGORY)
                    serveCategory(socket);
                else if (kind == HTTP)
                    serveHttp(socket);
                else
                    serveBroker(socket, category, thID);
            } catch (IOException e) {
                log(1, "connection ended: " + e);
            } catch (RuntimeException e) {
                log(0, "error: " + e);
                e.printStackTrace();
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
            clients.removeElement(socket);
        }
    }

    public AlarmServer() {
        this(System.getProperties());
    }

    public AlarmServer(Properties props) {
        this.props = props;
    }

    String setting(String name, String def) {
        String v = props.getProperty(name);
        return (v == null || v.trim().length() == 0) ? def : v.trim();
    }

    /**
     * Reads the configuration, the alarms and the actions, binds every port and starts the
     * daemon threads.
     */
    public synchronized void start() throws IOException {
        loadSpec(setting("alarm.spec", "conf/browser.spec"));
        loadData();
        actions = new Vector();
        Vector lines = readLines(setting("alarm.actions", "stubs/actions.txt"));
        for (int i = 0; i < lines.size(); i++) {
            Vector f = (Vector)lines.elementAt(i);
            String[] a = { AlarmServerAlarm.clean((String)f.elementAt(0)), (String)f.lastElement() };
            if (f.size() == 2)
                actions.addElement(a);
            else
                log(0, "bad action line ignored: " + f);
        }
        address = InetAddress.getByName(setting("alarm.host", "127.0.0.1"));
        int bp = AlarmServerAlarm.number(setting("alarm.brokerport", "2347"));
        try {
            listen(CONNECT, AlarmCategoryList.CONNECTION_SERVER, null, null, false);
            listen(SERVICE, AlarmCategoryList.SERVICE_PORT, null, null, false);
            catPort = listen(CATEGORY, 0, null, null, false);
            int http = AlarmServerAlarm.number(setting("alarm.http", "80"));
            httpPort = listen(HTTP, http, null, null, false);
            if (bp > 0)
                listen(BROKER, bp, setting("alarm.brokercategory", null), "th_id", false);
        } catch (IOException e) {
            stop();
            throw e;
        }
        log(0, "listening on " + address.getHostAddress() + ": connection 2345, service 2346,"
            + " category " + catPort + ", http " + httpPort + ", broker " + bp);
    }

    int listen(int kind, int port, String category, String thID, boolean once) throws IOException {
        ServerSocket ss = new ServerSocket(port, 50, address);
        listeners.addElement(ss);
        Worker w = new Worker(kind, ss, null, category, thID);
        w.once = once;
        w.start();
        return ss.getLocalPort();
    }

    // Closes every listener and every connection, so that a new server can start.
    public synchronized void stop() {
        Vector l = copy(listeners);
        Vector c = copy(clients);
        for (int i = 0; i < l.size(); i++) {
            try {
                ((ServerSocket)l.elementAt(i)).close();
            } catch (IOException e) {
            }
        }
        for (int i = 0; i < c.size(); i++) {
            try {
                ((Socket)c.elementAt(i)).close();
            } catch (IOException e) {
            }
        }
        listeners.removeAllElements();
        clients.removeAllElements();
        brokers.removeAllElements();
        catLinks.removeAllElements();
        log(1, "stopped");
    }

    // ------------------------------------------------------------------ files and spec

    void loadSpec(String file) throws IOException {
        StringBuffer sb = new StringBuffer();
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"));
        for (String line = r.readLine(); line != null; line = r.readLine())
            sb.append(line).append('\n');
        r.close();
        specText = sb.toString();     // ends with a newline, as the client's tokenizer needs
        rc = new ReadConfig(new BufferedReader(new StringReader(specText)));
        if (rc.getEventList() == null || rc.getEventList().size() == 0)
            throw new IOException("no event type in " + file);
        eventType = (EventType)rc.getEventList().elementAt(0);

        // the severities are the values of the fld_sev field's enum (else of the first enum)
        String en = enumOf("fld_sev");
        severities = new Vector();
        for (int i = 0; i < rc.getEnumList().size(); i++) {
            EnumType t = (EnumType)rc.getEnumList().elementAt(i);
            if ((en == null && i == 0) || t.getEnumID().equals(en))
                for (int k = 0; k < t.getEnumList().size(); k++)
                    severities.addElement(((EnumVal)t.getEnumList().elementAt(k)).getEnumName());
        }

        String[] w = { "fld_ack", "5", "fld_sev", "10", "fld_date", "24", "fld_src", "18",
                       "fld_desc", "60" };
        Vector fields = eventType.getFieldList();
        sb = new StringBuffer();
        for (int i = 0; i < fields.size(); i++) {
            FieldItem fi = (FieldItem)fields.elementAt(i);
            String width = fi.isHidden() ? "0" : "12";
            for (int k = 0; k < w.length && !fi.isHidden(); k += 2)
                if (w[k].equals(fi.getFieldID()))
                    width = w[k + 1];
            sb.append(i > 0 ? BEL : "").append(fi.getFieldID()).append(BEL).append(width);
        }
        widths = sb.toString();
    }

    // Reads the data file: "category|<name>" and "alarm|..." lines.
    synchronized void loadData() throws IOException {
        Vector lines = readLines(setting("alarm.data", "stubs/alarms.txt"));
        Vector cats = new Vector();
        Vector list = new Vector();
        for (int i = 0; i < lines.size(); i++) {
            Vector f = (Vector)lines.elementAt(i);
            AlarmServerAlarm a = AlarmServerAlarm.parse(f);
            Object cat = (f.size() == 2 && f.elementAt(0).equals("category")) ? f.elementAt(1) : null;
            if (a != null && (a.severity = severityName(a.severity)) != null) {
                list.addElement(a);
                cat = a.category;
            } else if (cat == null) {
                log(0, "bad data line ignored: " + f);
                continue;
            }
            if (!cats.contains(cat))
                cats.addElement(cat);
        }
        categories = cats;
        alarms = list;
        log(1, "loaded " + alarms.size() + " alarms in " + categories.size() + " categories");
    }

    // The lines of a data file, each split on '|'; blank lines and '#' comments are skipped.
    static Vector readLines(String file) throws IOException {
        Vector v = new Vector();
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"));
        for (String line = r.readLine(); line != null; line = r.readLine())
            if (line.trim().length() > 0 && !line.trim().startsWith("#"))
                v.addElement(AlarmServerAlarm.split(line, '|'));
        r.close();
        return v;
    }

    FieldItem fieldItem(String fid) {
        Vector fields = eventType.getFieldList();
        for (int i = 0; i < fields.size(); i++)
            if (((FieldItem)fields.elementAt(i)).getFieldID().equals(fid))
                return (FieldItem)fields.elementAt(i);
        return null;
    }

    FilterItem filterItem(String id) {
        Vector groups = eventType.getFilterGroupList();
        for (int g = 0; g < groups.size(); g++) {
            Vector items = ((FilterGroup)groups.elementAt(g)).getFilterItemList();
            for (int i = 0; i < items.size(); i++)
                if (((FilterItem)items.elementAt(i)).getFilterID().equals(id))
                    return (FilterItem)items.elementAt(i);
        }
        return null;
    }

    // The enum id of an "enum:<id>" field, or null.
    String enumOf(String fid) {
        FieldItem fi = fieldItem(fid);
        String t = (fi == null) ? "" : fi.getFieldType();
        return t.startsWith("enum:") ? t.substring(5) : null;
    }

    int enumIndex(String enumID, String value) {
        Vector enums = rc.getEnumList();
        for (int i = 0; i < enums.size(); i++) {
            EnumType t = (EnumType)enums.elementAt(i);
            for (int k = 0; t.getEnumID().equals(enumID) && k < t.getEnumList().size(); k++)
                if (((EnumVal)t.getEnumList().elementAt(k)).getEnumName().equals(value))
                    return k;
        }
        return 1000;
    }

    boolean isTime(String fid) {
        FieldItem fi = fieldItem(fid);
        return fid.equals("fld_date") || (fi != null && fi.getFieldType().equals("time"));
    }

    // The spec's spelling of a severity name, or null if it is not one.
    String severityName(String s) {
        for (int i = 0; i < severities.size(); i++)
            if (((String)severities.elementAt(i)).equalsIgnoreCase(s.trim()))
                return (String)severities.elementAt(i);
        return null;
    }

    /**
     * One comparison leaf: the alarm's field against a value. Time fields compare numerically
     * (epoch seconds), enum fields in enum order, numbers as numbers, other text as text.
     */
    boolean test(AlarmServerAlarm a, String fid, int op, String v) {
        int c;
        String av = a.value(fid);
        String en = enumOf(fid);
        if (v == null)
            v = "";
        if (isTime(fid) && isNumber(v))
            c = sign(a.time - Double.valueOf(v).doubleValue());
        else if (op == FieldExpression.EQ_OP || op == FieldExpression.NE_OP)
            c = av.equals(v) ? 0 : 1;
        else if (en != null)
            c = enumIndex(en, av) - enumIndex(en, v);
        else if (isNumber(av) && isNumber(v))
            c = sign(Double.valueOf(av).doubleValue() - Double.valueOf(v).doubleValue());
        else
            c = av.compareTo(v);
        switch (op) {
        case FieldExpression.GT_OP:
            return c > 0;
        case FieldExpression.LT_OP:
            return c < 0;
        case FieldExpression.GTE_OP:
            return c >= 0;
        case FieldExpression.LTE_OP:
            return c <= 0;
        case FieldExpression.NE_OP:
            return c != 0;
        default:
            return c == 0;
        }
    }

    static boolean isNumber(String s) {
        try {
            Double.valueOf(s.trim());
            return s.trim().length() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static int sign(double d) {
        return (d > 0) ? 1 : ((d < 0) ? -1 : 0);
    }

    // ------------------------------------------------------------------ store

    public synchronized AlarmServerAlarm findAlarm(String uuid) {
        for (int i = 0; i < alarms.size(); i++)
            if (((AlarmServerAlarm)alarms.elementAt(i)).uuid.equals(uuid))
                return (AlarmServerAlarm)alarms.elementAt(i);
        return null;
    }

    // A browser's list: its category's alarms that pass its filter, in its sort order.
    Vector computeList(AlarmServerBroker b) {
        Vector v = new Vector();
        for (int i = 0; i < alarms.size(); i++) {
            AlarmServerAlarm a = (AlarmServerAlarm)alarms.elementAt(i);
            int k = v.size();
            if (!b.accepts(a))
                continue;
            while (k > 0 && b.compare(a, (AlarmServerAlarm)v.elementAt(k - 1)) < 0)
                k--;
            v.insertElementAt(a, k);
        }
        return v;
    }

    /**
     * The alarms named by a request: "0" is every alarm of that browser's current list, any
     * other value one uuid.
     */
    synchronized Vector targets(String thID, String value) {
        if (!value.equals("0")) {
            Vector v = new Vector();
            if (findAlarm(value) != null)
                v.addElement(findAlarm(value));
            return v;
        }
        for (int i = brokers.size() - 1; i >= 0; i--)
            if (((AlarmServerBroker)brokers.elementAt(i)).thID.equals(thID))
                return copy(((AlarmServerBroker)brokers.elementAt(i)).list);
        log(0, "no open browser with id " + thID);
        return new Vector();
    }

    // Changes the alarms: what is "ack" (value Yes or No), "severity", "category" or "delete".
    synchronized void modify(Vector v, String what, String value) {
        Vector changed = new Vector();
        for (int i = 0; i < v.size(); i++) {
            AlarmServerAlarm a = (AlarmServerAlarm)v.elementAt(i);
            boolean change;
            if (what.equals("ack")) {
                change = a.acknowledged != value.equals("Yes");
                a.acknowledged = value.equals("Yes");
            } else if (what.equals("severity")) {
                change = !a.severity.equals(value);
                a.severity = value;
            } else if (what.equals("category")) {
                change = !a.category.equals(value);
                a.category = value;
            } else
                change = alarms.removeElement(a);
            if (change)
                changed.addElement(a);
        }
        log(1, what + " " + value + ": " + changed.size() + " alarms changed");
        if (what.equals("category") && !categories.contains(value))
            categories.addElement(value);
        changed(changed);
    }

    /**
     * After a change of the given alarms: every browser gets its 29/30/31 and 4, and the
     * category connections a new 27 if it differs.
     */
    synchronized void changed(Vector changed) {
        for (int i = 0; changed.size() > 0 && i < brokers.size(); i++)
            ((AlarmServerBroker)brokers.elementAt(i)).update(changed);
        pushCategories();
    }

    // ------------------------------------------------------------------ category port

    /**
     * "27 <n> <cat> BEL <icon> BEL <cat> BEL <icon> ...", the icon being the highest severity
     * among the category's unacknowledged alarms.
     */
    synchronized String categoryStatus() {
        StringBuffer sb = new StringBuffer("27 " + categories.size());
        for (int i = 0; i < categories.size(); i++) {
            String cat = (String)categories.elementAt(i);
            int best = severities.size();
            for (int k = 0; k < alarms.size(); k++) {
                AlarmServerAlarm a = (AlarmServerAlarm)alarms.elementAt(k);
                if (a.category.equals(cat) && !a.acknowledged && severities.indexOf(a.severity) >= 0)
                    best = Math.min(best, severities.indexOf(a.severity));
            }
            String icon = (best < severities.size())
                ? ((String)severities.elementAt(best)).toLowerCase() + ".gif" : "normal.gif";
            sb.append(i == 0 ? " " : BEL).append(cat).append(BEL).append(icon);
        }
        return sb.toString();
    }

    // Sends the category connections a new 27 when it differs from their last one.
    synchronized void pushCategories() {
        String status = categoryStatus();
        for (int i = 0; i < catLinks.size(); i++) {
            Link l = (Link)catLinks.elementAt(i);
            if (!status.equals(l.last))
                l.send(l.last = status);
        }
    }

    void serveCategory(Socket s) throws IOException {
        Link l = new Link(s);
        catLinks.addElement(l);
        BufferedReader in = reader(s);
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            Debug.printMessageString(2, "AlarmServer <- category: " + line);
            if (line.trim().equals("26")) {
                synchronized (this) {
                    l.send(l.last = categoryStatus());
                }
            } else if (line.trim().equals("6")) {
                l.send("6");
                break;
            }
        }
        catLinks.removeElement(l);
    }

    // ------------------------------------------------------------------ port 2345, broker ports

    void serveConnect(Socket s) throws IOException {
        BufferedReader in = reader(s);
        PrintWriter out = writer(s);
        String line = in.readLine();
        Debug.printMessageString(2, "AlarmServer <- 2345: " + line);
        int e = (line == null) ? -1 : line.indexOf(":EVENTS:");
        if (line != null && line.indexOf(":CATEGORIES:") >= 0) {
            // "<sid>:CATEGORIES:<user>": the category port, then the spec; wait for FINISHED
            send(out, "0:0:" + catPort + ":0:0:" + newID());
            out.print(specText);
            out.flush();
            s.setSoTimeout(30000);
            log(2, "2345 after the spec: " + in.readLine());
        } else if (e >= 0) {
            // "<sid>:EVENTS:<category>:<user>": a new broker port and thread id
            String rest = line.substring(e + 8);
            int user = rest.lastIndexOf(':');
            String category = ((user < 0) ? rest : rest.substring(0, user)).trim();
            String th = newID();
            int port = listen(BROKER, 0, category, th, true);
            log(1, "browser " + th + " for '" + category + "' on port " + port);
            send(out, "0:0:" + port + ":0:0:" + th);
            out.flush();
        } else
            log(0, "2345: unknown request: " + line);
    }

    synchronized String newID() {
        return "" + (nextID++);
    }

    void serveBroker(Socket s, String category, String thID) throws IOException {
        AlarmServerBroker b;
        synchronized (this) {
            if (category == null)
                category = categories.size() > 0 ? (String)categories.elementAt(0) : "-";
            b = new AlarmServerBroker(this, s, thID, category);
            brokers.addElement(b);
        }
        try {
            b.serve();
        } finally {
            brokers.removeElement(b);
        }
    }

    // ------------------------------------------------------------------ service port 2346

    void serveService(Socket s) throws IOException {
        BufferedReader in = reader(s);
        PrintWriter out = writer(s);
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            Debug.printMessageString(2, "AlarmServer <- 2346: " + line);
            if (line.trim().length() > 0)
                service(line.trim(), in, out);
            out.flush();
        }
    }

    void service(String line, BufferedReader in, PrintWriter out) throws IOException {
        String code = head(line, 1)[0];
        String[] h = head(line, 4);
        if (code.equals("41"))
            out.print(specText);
        else if (code.equals("51"))
            sendList(out, "52", "59", categories);
        else if (code.equals("55"))
            sendList(out, "56", "58", severities);
        else if (code.equals("63"))
            send(out, "64 " + setting("alarm.savedir", "/tmp"));
        else if (code.equals("48")) {
            Vector names = new Vector();
            for (int i = 0; i < actions.size(); i++)
                names.addElement(((String[])actions.elementAt(i))[0]);
            sendList(out, "49", "50", names);
        } else if (code.equals("33"))
            sendDetails(out, h[2]);
        else if (code.equals("22"))
            sendCorrelations(out, h[2]);
        else if (code.equals("36") || code.equals("44"))
            // "36 <thID> <uuid or 0>" acknowledges, "44 ..." unacknowledges
            modify(targets(h[1], head(line, 2)[2]), "ack", code.equals("36") ? "Yes" : "No");
        else if (code.equals("35"))
            modify(targets(h[1], head(line, 2)[2]), "delete", "");
        else if (code.equals("47") || code.equals("46")) {
            // "47 <thID> <n> <severity>" / "46 <thID> <n> <category>", then n "53" lines
            h = head(line, 3);
            Vector v = readSelection(in, AlarmServerAlarm.number(h[2]));
            String value = code.equals("47") ? severityName(h[3]) : AlarmServerAlarm.clean(h[3]);
            if (value != null)
                modify(v, code.equals("47") ? "severity" : "category", value);
            else
                log(0, "2346: unknown severity in: " + line);
        } else if (code.equals("25") || code.equals("45")) {
            // "25 <thID> <0|1> <n> <printer>" / "45 <thID> <0|1> <n> <file>", 1: n "53" lines
            Vector v = h[2].equals("1") ? readSelection(in, AlarmServerAlarm.number(h[3]))
                : targets(h[1], "0");
            String name = new File(h[4]).getName().trim();
            if (code.equals("25"))
                writeAlarms(v, new File(setting("alarm.spooldir", "/tmp"),
                                        (name.length() > 0 ? name : "printer") + ".txt"), true);
            else
                writeAlarms(v, new File(setting("alarm.savedir", "/tmp"),
                                        name.length() > 0 ? name : "alarms.txt"), false);
        } else if (code.equals("54")) {
            // "54 1 <n> <name>" + n "53" lines, or "54 0 0 <name>"
            h = head(line, 3);
            runAdditionalAction(h[3], h[1].equals("1")
                                ? readSelection(in, AlarmServerAlarm.number(h[2])) : null);
        } else if (code.equals("39"))
            record("hilite " + head(line, 2)[2]);
        else
            log(0, "2346: unknown request: " + line);
    }

    void sendList(PrintWriter out, String countCode, String itemCode, Vector items) {
        synchronized (this) {
            items = copy(items);
        }
        send(out, countCode + " " + items.size());
        for (int i = 0; i < items.size(); i++)
            send(out, itemCode + " " + items.elementAt(i));
    }

    // Reads n "53 <uuid>" lines and returns the alarms they name.
    Vector readSelection(BufferedReader in, int n) throws IOException {
        Vector v = new Vector();
        for (int i = 0; i < n; i++) {
            String line = in.readLine();
            if (line == null)
                break;
            Debug.printMessageString(2, "AlarmServer <- 2346: " + line);
            String[] h = head(line, 1);
            AlarmServerAlarm a = findAlarm(h[1]);
            if (h[0].equals("53") && a != null)
                v.addElement(a);
            else
                log(0, "2346: selection line ignored: " + line);
        }
        return v;
    }

    // The fourteen "34 <id> <value>" lines of an alarm; for an unknown uuid, "No such alarm".
    void sendDetails(PrintWriter out, String uuid) {
        AlarmServerAlarm a = findAlarm(uuid);
        String[] d = (a != null) ? a.details() : null;
        for (int i = 0; i < 14; i++)
            send(out, "34 " + i + " "
                 + ((d != null) ? d[i] : (i == ReadDetails.EVENT_DESC) ? "No such alarm" : "-"));
    }

    /**
     * "23 <count>" and the rows of the alarm's correlation tree: the alarm at level 0 and its
     * descendants below it; none for an unknown uuid.
     */
    void sendCorrelations(PrintWriter out, String uuid) {
        Vector rows = new Vector();
        synchronized (this) {
            AlarmServerAlarm a = findAlarm(uuid);
            if (a != null)
                addTree(rows, a, 0);
        }
        send(out, "23 " + rows.size());
        for (int i = 0; i < rows.size(); i++)
            send(out, (String)rows.elementAt(i));
    }

    void addTree(Vector rows, AlarmServerAlarm a, int level) {
        rows.addElement("3 " + level + " " + a.fields(eventType.getFieldList(), '\u0007'));
        for (int i = 0; i < alarms.size() && level < 20; i++)
            if (a.uuid.equals(((AlarmServerAlarm)alarms.elementAt(i)).parent))
                addTree(rows, (AlarmServerAlarm)alarms.elementAt(i), level + 1);
    }

    // Save (overwrite) or print (append): one line per alarm, its field values separated by tabs.
    void writeAlarms(Vector v, File file, boolean append) {
        try {
            PrintWriter w = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(file.getPath(), append), "UTF8"));
            for (int i = 0; i < v.size(); i++) {
                AlarmServerAlarm a = (AlarmServerAlarm)v.elementAt(i);
                w.print(a.fields(eventType.getFieldList(), '\t') + "\n");
            }
            w.close();
            record((append ? "print " : "save ") + v.size() + " alarms to " + file.getPath());
        } catch (IOException e) {
            log(0, "cannot write " + file + ": " + e);
        }
    }

    // ------------------------------------------------------------------ commands

    /**
     * Message 54: the named action runs once per alarm with the alarm's field values as
     * arguments, or once without an alarm when alarmList is null.
     */
    void runAdditionalAction(String name, Vector alarmList) {
        for (int i = 0; i < actions.size(); i++) {
            String[] action = (String[])actions.elementAt(i);
            if (!action[0].equals(name.trim()))
                continue;
            Vector fields = eventType.getFieldList();
            for (int k = 0; k < (alarmList == null ? 1 : alarmList.size()); k++) {
                Vector argv = words(action[1]);
                for (int f = 0; alarmList != null && f < fields.size(); f++)
                    argv.addElement(((AlarmServerAlarm)alarmList.elementAt(k))
                                    .value(((FieldItem)fields.elementAt(f)).getFieldID()));
                runCommand(argv);
            }
            return;
        }
        log(0, "no additional action '" + name.trim() + "'");
    }

    /**
     * Message 37: the spec action's command string plus, for every selected alarm, the alarm's
     * values of the action's field ids.
     */
    void runSpecAction(String actionID, String uuids) {
        Vector list = eventType.getActionList();
        for (int i = 0; i < list.size(); i++) {
            ActionItem item = (ActionItem)list.elementAt(i);
            if (!item.getActionID().equals(actionID) || item.getActionString() == null)
                continue;
            Vector argv = words(item.getActionString());
            StringTokenizer st = new StringTokenizer(uuids);
            while (st.hasMoreTokens()) {
                AlarmServerAlarm a = findAlarm(st.nextToken());
                for (int k = 0; a != null && k < item.getFieldIDs().size(); k++)
                    argv.addElement(a.value((String)item.getFieldIDs().elementAt(k)));
            }
            runCommand(argv);
            return;
        }
        log(0, "no action '" + actionID + "' in the configuration");
    }

    static Vector words(String s) {
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(s);
        while (st.hasMoreTokens())
            v.addElement(st.nextToken());
        return v;
    }

    // Runs a command without a shell and logs its output.
    void runCommand(Vector argv) {
        String[] cmd = new String[argv.size()];
        argv.copyInto(cmd);
        StringBuffer sb = new StringBuffer("run");
        for (int i = 0; i < cmd.length; i++)
            sb.append(' ').append(cmd[i]);
        record(sb.toString());
        try {
            Process p = Runtime.getRuntime().exec(cmd);
            p.getOutputStream().close();
            InputStream[] streams = { p.getInputStream(), p.getErrorStream() };
            for (int i = 0; i < streams.length; i++) {
                BufferedReader r = new BufferedReader(new InputStreamReader(streams[i]));
                for (String line = r.readLine(); line != null; line = r.readLine())
                    record("output " + line);
                r.close();
            }
            record("exit " + p.waitFor());
        } catch (Exception e) {
            record("cannot run " + sb + ": " + e);
        }
    }

    // Logs an action and keeps it in actionLog.
    void record(String s) {
        actionLog.addElement(s);
        log(0, s);
    }

    // ------------------------------------------------------------------ HTTP

    /**
     * A tiny HTTP/1.0 responder: the spec for the cgi-bin/drive URL, the session text, and the
     * files of the bitmap directory under the applet image path.
     */
    void serveHttp(Socket s) throws IOException {
        BufferedReader in = reader(s);
        String request = in.readLine();
        if (request == null)
            return;
        String path = head(request, 2)[1];
        for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine())
            ;
        log(1, "http: GET " + path);
        String type = "text/plain";
        String text = null;
        byte[] body = null;
        if (path.startsWith("/cgi-bin/drive"))
            text = specText;
        else if (path.startsWith("/OvCgi/ovsessioninfo.exe"))
            text = "SessionID standin" + Integer.toHexString(System.identityHashCode(this)) + "\n"
                + "User " + setting("alarm.user", "operator1") + "\nRoles Operators\n"
                + "WebLocale en-US\nJavaLocale " + setting("alarm.locale", "en_US")
                + "\nOSLocale C\n";
        else if (path.startsWith(IMAGE_PATH)) {
            String name = path.substring(IMAGE_PATH.length()) + "?";
            name = new File(name.substring(0, name.indexOf('?'))).getName();
            File f = new File(setting("alarm.bitmaps", "bitmaps/"), name);
            if (f.isFile()) {
                body = new byte[(int)f.length()];
                InputStream is = new FileInputStream(f);
                for (int n = 0, r = 0; n < body.length && r >= 0; n += r)
                    r = is.read(body, n, body.length - n);
                is.close();
                type = "image/gif";
            }
        }
        String status = (text != null || body != null) ? "200 OK" : "404 Not Found";
        if (body == null)
            body = ((text != null) ? text : "not found: " + path + "\n").getBytes("UTF8");
        OutputStream os = s.getOutputStream();
        os.write(("HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: "
                  + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF8"));
        os.write(body);
        os.flush();
    }

    // ------------------------------------------------------------------ admin

    /**
     * Runs one admin line and returns a short result: the new alarm's uuid for add, "quit" for
     * quit (the server is then stopped), "ok", or an error text.
     */
    public String admin(String line) {
        String[] h = head(line.trim(), 1);
        String cmd = h[0];
        if (cmd.equals("add"))
            return addAlarm(h[1]);
        synchronized (this) {
            if (cmd.equals("popup"))
                push(brokers, "28 " + (h[1].length() > 0 ? h[1].replace('|', '\u0007') : "-"));
            else if (cmd.equals("beep"))
                push(brokers, "40");
            else if (cmd.equals("open"))
                push(catLinks, "60 0 " + AlarmServerAlarm.clean(h[1]));
            else if (cmd.equals("reload")) {
                push(brokers, "42");
                try {
                    loadData();
                } catch (IOException e) {
                    log(0, "reload failed, the old alarms stay: " + e);
                }
                // after 43 the browsers send their filters again and get their new lists
                for (int i = 0; i < brokers.size(); i++) {
                    AlarmServerBroker b = (AlarmServerBroker)brokers.elementAt(i);
                    b.list = computeList(b);
                }
                push(brokers, "43");
                pushCategories();
            } else if (cmd.equals("quit")) {
                push(brokers, "7");
                push(catLinks, "7");
                stop();
                return "quit";
            } else
                return "unknown admin command: " + line;
        }
        return "ok";
    }

    // Sends a line to every browser (AlarmServerBroker) or connection (Link) of the list.
    synchronized void push(Vector to, String line) {
        for (int i = 0; i < to.size(); i++) {
            Object o = to.elementAt(i);
            ((o instanceof Link) ? (Link)o : ((AlarmServerBroker)o).link).send(line);
        }
    }

    /**
     * "add <category> <severity> <source> <message...>"; the category is the longest known
     * category name the line starts with, or else its first word.
     */
    synchronized String addAlarm(String rest) {
        String cat = head(rest, 1)[0];
        for (int i = 0; i < categories.size(); i++) {
            String c = (String)categories.elementAt(i);
            if (rest.startsWith(c + " ") && c.length() > cat.length())
                cat = c;
        }
        String[] h = head(rest.substring(cat.length()), 2);
        String sev = severityName(h[0]);
        if (cat.length() == 0 || sev == null || h[1].length() == 0 || h[2].length() == 0)
            return "usage: add <category> <severity> <source> <message>";
        String uuid = "uuid-admin-" + (nextAlarm++);
        while (findAlarm(uuid) != null)
            uuid = "uuid-admin-" + (nextAlarm++);
        AlarmServerAlarm a = new AlarmServerAlarm(uuid, AlarmServerAlarm.clean(cat), sev, false,
                                                  System.currentTimeMillis() / 1000,
                                                  AlarmServerAlarm.clean(h[1]),
                                                  AlarmServerAlarm.clean(h[2]),
                                                  "-", "-", null);
        if (!categories.contains(a.category))
            categories.addElement(a.category);
        alarms.addElement(a);
        Vector v = new Vector();
        v.addElement(a);
        changed(v);
        return uuid;
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The first n space-separated tokens of a line ("" if missing), and the trimmed rest of
     * the line as element n.
     */
    static String[] head(String line, int n) {
        String[] r = new String[n + 1];
        int pos = 0;
        for (int i = 0; i < n; i++) {
            while (pos < line.length() && line.charAt(pos) == ' ')
                pos++;
            int end = (line.indexOf(' ', pos) < 0) ? line.length() : line.indexOf(' ', pos);
            r[i] = line.substring(pos, end);
            pos = end;
        }
        r[n] = line.substring(pos).trim();
        return r;
    }

    static Vector copy(Vector v) {
        Vector c = new Vector();
        for (int i = 0; i < v.size(); i++)
            c.addElement(v.elementAt(i));
        return c;
    }

    static void send(PrintWriter out, String line) {
        Debug.printMessageString(2, "AlarmServer -> " + line);
        out.print(line + "\n");
    }

    static BufferedReader reader(Socket s) throws IOException {
        return new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF8"));
    }

    static PrintWriter writer(Socket s) throws IOException {
        return new PrintWriter(new OutputStreamWriter(s.getOutputStream(), "UTF8"));
    }

    void log(int level, String msg) {
        Debug.println(level, "AlarmServer: " + msg);
    }

    /**
     * Starts the server and reads admin lines from standard input; without input it keeps
     * serving until killed.
     */
    public static void main(String[] args) throws Exception {
        Debug.init(Integer.getInteger("alarm.debug", 1).intValue(), null);
        AlarmServer server = new AlarmServer();
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.trim().length() == 0)
                continue;
            String r = server.admin(line);
            System.out.println(r);
            if (r.equals("quit"))
                System.exit(0);
        }
        synchronized (server) {
            while (true)
                server.wait();
        }
    }
}
