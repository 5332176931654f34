/*
 * Part of the alarm server stand-in (AlarmServer), a small replacement for the alarm server the
 * client talks to; it is not the real product.
 */
package hp.ov.jalarm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * One alarm held by the alarm server stand-in. It shows itself as the field values of the wire
 * protocol and as the fourteen detail values of message 34.
 */
class AlarmServerAlarm {
    String uuid, category, severity, source, message, eventName, eventOID;
    String parent;            // uuid of the parent alarm, or null
    boolean acknowledged;
    long time;                // epoch seconds

    static final String[] GENERIC_TRAPS = { "coldStart", "warmStart", "linkDown", "linkUp",
                                            "authenticationFailure", "egpNeighborLoss" };
    static final String SNMP_TRAPS = ".1.3.6.1.6.3.1.1.5";
    static final String ENTERPRISES = ".1.3.6.1.4.1";

    AlarmServerAlarm(String uuid, String category, String severity, boolean acknowledged,
                     long time, String source, String message, String eventName,
                     String eventOID, String parent) {
        this.uuid = uuid;
        this.category = category;
        this.severity = severity;
        this.acknowledged = acknowledged;
        this.time = time;
        this.source = source;
        this.message = message;
        this.eventName = eventName;
        this.eventOID = eventOID;
        this.parent = parent;
    }

    /**
     * Makes an alarm of the fields of an "alarm|..." data line (see stubs/alarms.txt), or
     * returns null if they are not a complete alarm.
     */
    static AlarmServerAlarm parse(Vector f) {
        if (f.size() != 11 || !f.elementAt(0).equals("alarm"))
            return null;
        String[] s = new String[11];
        f.copyInto(s);
        try {
            return new AlarmServerAlarm(s[1], s[2], s[3], s[4].equalsIgnoreCase("yes"),
                                        Long.parseLong(s[5]), s[6], s[7], s[8], s[9],
                                        s[10].equals("-") ? null : s[10]);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Splits on one character, keeping empty fields, and trims every field.
    static Vector split(String line, char sep) {
        Vector v = new Vector();
        int start = 0;
        for (int i = line.indexOf(sep); i >= 0; i = line.indexOf(sep, start)) {
            v.addElement(line.substring(start, i).trim());
            start = i + 1;
        }
        v.addElement(line.substring(start).trim());
        return v;
    }

    // A value that is safe on the wire: no BEL, '|', tab, CR or LF, and never empty.
    static String clean(String s) {
        if (s == null)
            return "-";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            sb.append("|\u0007\r\n\t".indexOf(c) >= 0 ? ' ' : c);
        }
        String r = sb.toString().trim();
        return (r.length() == 0) ? "-" : r;
    }

    String formatTime() {
        SimpleDateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US);
        return df.format(new Date(time * 1000L));
    }

    // The value of one configured field, by field id.
    String value(String fieldId) {
        String v = null;
        if (fieldId.equals("fld_ack"))
            v = acknowledged ? "Yes" : "No";
        else if (fieldId.equals("fld_sev"))
            v = severity;
        else if (fieldId.equals("fld_date"))
            v = formatTime();
        else if (fieldId.equals("fld_src"))
            v = source;
        else if (fieldId.equals("fld_desc"))
            v = message;
        else if (fieldId.equals("fld_num"))
            v = uuid;
        return clean(v);
    }

    /**
     * The fields of the list, in spec order, as "fid1 BEL val1 BEL fid2 BEL val2 ..." (sep BEL)
     * or as the values alone separated by sep (the line written by print and save).
     */
    String fields(Vector fieldList, char sep) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < fieldList.size(); i++) {
            String fid = ((FieldItem)fieldList.elementAt(i)).getFieldID();
            if (i > 0)
                sb.append(sep);
            if (sep == '\u0007')
                sb.append(fid).append(sep);
            sb.append(value(fid));
        }
        return sb.toString();
    }

    /**
     * The fourteen detail values of message 34, indexed by ReadDetails' field ids. The trap
     * fields come from the event OID: .1.3.6.1.6.3.1.1.5.N is the standard trap N-1, any other
     * OID is <enterprise>.0.<specific> or <enterprise>.<specific>.
     */
    String[] details() {
        String enterprise = eventOID;
        String generic = "enterpriseSpecific (6)";
        int specific = 0;
        int dot = eventOID.lastIndexOf('.');
        if (eventOID.startsWith(SNMP_TRAPS + ".")) {
            enterprise = SNMP_TRAPS;
            int n = number(eventOID.substring(SNMP_TRAPS.length() + 1));
            if (n >= 1 && n <= GENERIC_TRAPS.length)
                generic = GENERIC_TRAPS[n - 1] + " (" + (n - 1) + ")";
        } else if (dot > 0) {
            specific = number(eventOID.substring(dot + 1));
            enterprise = eventOID.substring(0, dot);
            if (enterprise.endsWith(".0"))
                enterprise = enterprise.substring(0, enterprise.length() - 2);
        }
        String hex = Integer.toHexString(specific);
        while (hex.length() < 8)
            hex = "0" + hex;
        String[] d = { eventName, severity, source, symbolic(eventOID), eventOID, generic,
                       "" + specific, "0x" + hex, symbolic(enterprise), enterprise,
                       "-", null, uuid, category };
        if (dot < 0)                    // the data holds no event OID
            d[ReadDetails.GENERIC_TNN] = d[ReadDetails.SPECIFIC_TN] = d[ReadDetails.SPECIFIC_TH] = "-";
        for (int i = 0; i < d.length; i++)
            d[i] = clean(d[i]);
        // the description's lines are separated by BEL
        d[ReadDetails.EVENT_DESC] = clean(message)
            + "\u0007Source: " + clean(source) + "\u0007Received: " + formatTime();
        return d;
    }

    static String symbolic(String oid) {
        if (oid.startsWith(SNMP_TRAPS))
            return "snmpTraps" + oid.substring(SNMP_TRAPS.length());
        if (oid.startsWith(ENTERPRISES + "."))
            return "enterprises" + oid.substring(ENTERPRISES.length());
        return oid;
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
