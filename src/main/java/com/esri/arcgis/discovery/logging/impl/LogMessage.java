/*
 * Holds one log entry and converts it between three forms: a single text line parsed with regular
 * expressions, a string built by toString, and a JSONObject. Time is held twice, as millis and as
 * a formatted string. setTime and setMillis each clear the other form, and the getters rebuild the
 * missing one lazily through DATE_FORMATTER; 0 millis and a null string mean unset. Attribute
 * names, JSON keys, regex sources and literal pieces come from a string table. The static
 * initializer fills that table and decodeString decodes and caches it per slot, so the table must
 * exist before any pattern or constructor uses it.
 */
package com.esri.arcgis.discovery.logging.impl;

import com.esri.arcgis.discovery.json.JSONArray;
import com.esri.arcgis.discovery.json.JSONException;
import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.logging.Level;
import com.esri.arcgis.discovery.util.ConcurrentDateFormat;
import com.esri.arcgis.discovery.util.IPUtil;
import com.esri.arcgis.discovery.util.OSUtil;
import com.esri.arcgis.discovery.util.PathUtil;
import com.esri.arcgis.discovery.util.StringUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Instances are mutable, and even reads can write fields: getTime caches the formatted time,
 * getMillis caches parsed millis, and getMessage can store a rewritten message. Natural ordering
 * compares formatted time strings, not millis.
 */
public class LogMessage implements Serializable, Comparable<LogMessage> {
    private static final long serialVersionUID = 1L;

    // **********************************************************************************
    // **  1. Static data members  **
    // **********************************************************************************
    // Assigned in the static initializer, once the string table is ready.
    public static final ConcurrentDateFormat DATE_FORMATTER;
    public static final Pattern DATE_PATTERN;
    /**
     * Matches one name/value pair inside the attribute text; fromString reads the name from group
     * 1 and the value from group 2, calling find repeatedly to walk every pair.
     */
    private static final Pattern ATTRIBUTE_PATTERN;
    /**
     * Splits a whole line: group 1 is the attribute text and group 2 the message. Flags 40 are
     * Pattern.MULTILINE (8) plus Pattern.DOTALL (32), so a dot also matches line breaks and a
     * multi-line message can be captured.
     */
    private static final Pattern LINE_PATTERN;
    /**
     * getMessage treats group 1 of the first match as a path to convert to native form.
     */
    private static final Pattern PATH_PATTERN;
    // **********************************************************************************
    
    // **********************************************************************************
    // **  2. Public constants  **
    // **********************************************************************************
    public static final String OPEN_MESSAGE = "<Msg ";
    /**
     * Ends the opening part in toString, just before the escaped message body.
     */
    public static final String CLOSE_ELEMENT = ">";
    public static final String CLOSE_MESSAGE = "</Msg>";
    /**
     * Attribute names published for other code; fromString in this class matches names taken from
     * the string table, not these constants.
     */
    public static final String ATTR_TIME = "time";
    public static final String ATTR_TYPE = "type";
    public static final String ATTR_CODE = "code";
    public static final String ATTR_SOURCE = "source";
    public static final String ATTR_TARGET = "target";
    public static final String ATTR_PROCESS = "process";
    public static final String ATTR_THREAD = "thread";
    public static final String ATTR_METHOD = "methodName";
    public static final String ATTR_MACHINE = "machine";
    public static final String ATTR_USER = "user";
    public static final String ATTR_ELAPSED = "elapsed";
    public static final String ATTR_MESSAGE = "message";
    public static final String ATTR_REQ_ID = "requestID";
    // **********************************************************************************
    
    // **********************************************************************************
    // **  3. Constructors  **
    // **********************************************************************************
    public LogMessage() {
        // Level starts from a string-table entry, so getLevel depends on Level.valueOf accepting
        // that entry.
        level = decodeString(-18058, 19114);
        // formattedTime and millis come from two separate clock reads and may differ slightly;
        // both are set so neither getter has to convert later.
        formattedTime = DATE_FORMATTER.format(new Date());
        millis = System.currentTimeMillis();
    }
    
    /**
     * Leaves formattedTime null so getTime formats it from millis on first use; fromString passes
     * 0, so the entry has no time until a time attribute is read. The level comes from a different
     * table slot than in the no-argument constructor.
     */
    public LogMessage(long millis) {
        level = decodeString(-18062, -24591);
        this.millis = millis;
    }
    // **********************************************************************************
    
    // **********************************************************************************
    // **  4. Public instance methods  **
    // **********************************************************************************
    
    /**
     * Returns the formatted time, formatting and caching it from the millis when needed.
     */
    public String getTime() {
        // Worked case: after setMillis(t) with t nonzero, the first call formats t and caches it;
        // after new LogMessage(0L) with no setTime, every call returns an empty string and nothing
        // is cached.
        if (formattedTime == null) {
            if (millis != 0) {
                formattedTime = DATE_FORMATTER.format(millis);
            } else {
                return "";
            }
        }
        return formattedTime;
    }
    
    /**
     * The string is not checked here; getMillis parses it on its next call, and an unparseable
     * value then yields 0 millis.
     */
    public void setTime(String time) {
        this.formattedTime = time;
        millis = 0L; // Clear the cached millis.
    }
    
    /**
     * Millis of 0 count as unset, so the formatted string is parsed instead and the result cached.
     * If parsing fails, 0 is stored, and every later call parses again.
     */
    public long getMillis() {
        if (millis != 0) {
            return millis;
        }
        if (formattedTime != null) {
            millis = timeFromFormattedString(formattedTime);
            return millis;
        }
        // Neither form is set; 0 is the unset value callers see.
        millis = 0L;
        return millis;
    }
    
    public void setMillis(long millis) {
        // Clearing formattedTime makes getTime reformat from the new millis. Passing 0 leaves both
        // forms unset, so getTime then returns an empty string.
        this.millis = millis;
        this.formattedTime = null;
    }
    
    public Level getLevel() {
        // The level is stored as text; valueOf converts back whatever setLevel or a constructor
        // stored, on every call.
        return Level.valueOf(level);
    }
    
    public void setLevel(Level level) {
        // A null argument throws NullPointerException from toString().
        this.level = level.toString();
    }
    
    public long getCode() {
        return code;
    }
    
    public void setCode(long code) {
        this.code = code;
    }
    
    public String getSource() {
        return source;
    }
    
    public void setSource(String source) {
        this.source = source;
    }
    
    public String getThread() {
        return this.thread;
    }
    
    public void setThread(String thread) {
        this.thread = thread;
    }
    
    public String getProcess() {
        return this.process;
    }
    
    public void setProcess(String process) {
        this.process = process;
    }
    
    public String getMachine() {
        return machine;
    }
    
    public void setMachine(String machine) {
        // Stored after StringUtil.normalize with UPPER, so getMachine returns the normalized
        // value, not the argument as given.
        this.machine = StringUtil.normalize(machine, StringUtil.UPPER);
    }
    
    public String getMethodName() {
        return methodName;
    }
    
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
    
    public String getUser() {
        return user;
    }
    
    public void setUser(String user) {
        this.user = user;
    }
    
    public String getElapsed() {
        return elapsed;
    }
    
    public void setElapsed(String elapsed) {
        this.elapsed = elapsed;
    }
    
    public String getRequestID() {
        return requestID;
    }
    
    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }
    
    /**
     * Cuts at the first newline only when it lies after index 0: "a\nb" gives "a", while "\nb"
     * comes back whole. It reads through getMessage, so on non-Windows systems the path rewrite
     * happens here too.
     */
    public String shortMessage() {
        String msg = getMessage();
        int nl = msg.indexOf("\n");
        if (nl > 0) {
            msg = msg.substring(0, nl);
        }
        return msg;
    }
    
    /**
     * The rewritten text is stored back into the message field, so the conversion persists and
     * later readers of the field, including toString, see it. On non-Windows systems a null
     * message throws NullPointerException from Pattern.matcher.
     */
    public String getMessage() {
        // On non-Windows systems the embedded path is converted to its native form.
        if (OSUtil.isWindows() == false) {
            final Matcher m = PATH_PATTERN.matcher(message);
            // Only the first match is converted per call.
            if (m.find()) {
                String path = m.group(1);
                // index is the first occurrence of the matched path text anywhere in the message,
                // and that occurrence is what gets replaced.
                int index = message.indexOf(path);
                StringBuilder builder = new StringBuilder(message.substring(0, index));
                builder.append(PathUtil.toNativePath(path));
                // The tail is appended only when something follows the path; e.g. message "x /a/b
                // y" with path "/a/b" keeps " y" after the converted path.
                if (message.length() > index + path.length()) {
                    builder.append(message.substring(index + path.length()));
                }
                message = builder.toString();
            }
        }
        return message;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    @Override
    public String toString() {
        // Read before building so that the later update is based on the value seen on entry.
        int currentState = getState();
        // Each field sits between literal pieces from the string table; null fields print as
        // "null" through string concatenation, and getTime may format and cache the time.
        StringBuilder builder = new StringBuilder(decodeString(-18085, -8067));
        builder.append(decodeString(-18088, -31170) + getTime() + decodeString(-18072, -5979));
        builder.append(decodeString(-18075, -7796) + this.level + decodeString(-18084, 2234));
        builder.append(decodeString(-18068, -4799) + this.code + decodeString(-18084, 2234));
        builder.append(decodeString(-18095, -2712) + this.source + decodeString(-18084, 2234));
        builder.append(decodeString(-18081, -18021) + this.process + decodeString(-18084, 2234));
        builder.append(decodeString(-18057, -12595) + this.thread + decodeString(-18084, 2234));
        builder.append(decodeString(-18077, -32186) + this.methodName + decodeString(-18084, 2234));
        builder.append(decodeString(-18090, 24481) + this.machine + decodeString(-18084, 2234));
        builder.append(decodeString(-18053, 31551) + this.user + decodeString(-18084, 2234));
        builder.append(decodeString(-18064, 11614) + this.elapsed + decodeString(-18084, 2234));
        // The request id is followed by a plain quote, then CLOSE_ELEMENT ends the opening part.
        builder.append(decodeString(-18089, 6838) + this.requestID + "\"");
        builder.append(CLOSE_ELEMENT);
        // Only the message body is escaped; attribute values are appended as they are.
        builder.append(escapeXml(this.message));
        builder.append(decodeString(-18055, -31985));
        // Every result ends with a newline.
        builder.append("\n");
        String result = builder.toString();
        // The shared static state becomes the entry value plus one only when JSONObject.getState()
        // is non-null; otherwise it stays as it was.
        if (JSONObject.getState() != null) {
            setState(currentState + 1);
        }
        return result;
    }
    
    // **********************************************************************************
    
    // **********************************************************************************
    // ** 5. Static helpers and factories  **
    // **********************************************************************************
    private static String escapeXml(String input) {
        // The ampersand is replaced first, so any ampersand produced by the later replacements is
        // not escaped again. replaceAll treats its first argument as a regex and gives $ and
        // backslash special meaning in the replacement; null input throws NullPointerException.
        return input.replaceAll("&", decodeString(-18071, 19564)).replaceAll(">", decodeString(-18079, 30156)).replaceAll("<", decodeString(-18083, 21472));
    }
    
    /**
     * Returns null for null input, for text that LINE_PATTERN does not match, and for a line with
     * no attribute pair; other failures, such as a non-numeric code value, propagate as
     * exceptions.
     */
    public static LogMessage fromString(String text) {
        if (text == null) {
            return null;
        }
        
        // Trimming lets a line with surrounding whitespace or the trailing newline that toString
        // writes still match.
        text = text.trim();
        final Matcher matcher = LINE_PATTERN.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        
        // Millis of 0 leave the time unset unless a time attribute is found.
        LogMessage entry = new LogMessage(0L);
        // The message is kept exactly as captured; nothing here reverses escapeXml.
        entry.setMessage(matcher.group(2));
        String attribs = matcher.group(1);

        final Matcher attrMatcher = ATTRIBUTE_PATTERN.matcher(attribs);
        if (attrMatcher.find()) {
            // The attributes may appear in any order.
            do {
                String attr = attrMatcher.group(1);
                // Names are compared ignoring case; a name matching no branch is skipped, and a
                // repeated name overwrites the earlier value.
                if (attr.equalsIgnoreCase(decodeString(-18086, 13964))) {
                    entry.setTime(attrMatcher.group(2));
                } else if (attr.equalsIgnoreCase(decodeString(-18069, -24191))) {
                    entry.setLevel(Level.parse(attrMatcher.group(2)));
                } else if (attr.equalsIgnoreCase(decodeString(-18061, -2799))) {
                    entry.setThread(attrMatcher.group(2));
                } else if (attr.equalsIgnoreCase(decodeString(-18087, 20812))) {
                    entry.setMethodName(attrMatcher.group(2));
                } else if (attr.equalsIgnoreCase(decodeString(-18080, 2193))) {
                    // Integer.parseInt throws NumberFormatException for non-numeric text or values
                    // outside int range, and nothing here catches it.
                    entry.setCode(Integer.parseInt(attrMatcher.group(2)));
                } else if (attr.equalsIgnoreCase(decodeString(-18082, -23273))) {
                    // setMachine normalizes the value, so a parsed machine is stored in normalized
                    // form.
                    entry.setMachine(attrMatcher.group(2));
                } else if (attr.equalsIgnoreCase(decodeString(-18105, 17469))) {
                    entry.setProcess(attrMatcher.group(2));
                } else if (attr.equalsIgnoreCase(decodeString(-18052, -3440))) {
                    entry.setElapsed(attrMatcher.group(2));
                } else if (attr.equalsIgnoreCase(decodeString(-18054, 2343))) {
                    entry.setUser(attrMatcher.group(2));
                } else if (attr.equalsIgnoreCase(decodeString(-18049, -31802)) || attr.equalsIgnoreCase(decodeString(-18096, 28515))) {
                    entry.setSource(attrMatcher.group(2));
                } else if (attr.equalsIgnoreCase(decodeString(-18073, 75))) {
                    entry.setRequestID(attrMatcher.group(2));
                }
            } while (attrMatcher.find());
            
            // Fall back to the local host when no machine is given.
            String machine = entry.getMachine();
            // The check runs after all pairs are read, so a machine attribute whose normalized
            // value is non-empty takes priority over the local host.
            if (machine == null || machine.isEmpty()) {
                try {
                    // Any exception from the host lookup is swallowed and the machine keeps its
                    // current value.
                    entry.setMachine(IPUtil.getFQLocalHost());
                } catch (Exception e) {
                    // Leave the machine as it is.
                }
            }
        } else {
            // No attributes found.
            entry = null;
        }
        return entry;
    }
    
    /**
     * Writes twelve fields under keys from the string table, reading through the getters:
     * getMessage may rewrite and store the message on non-Windows systems, getMillis may parse and
     * cache the formatted time, and getLevel gives the Level object rather than its text.
     */
    public static JSONObject toJSON(LogMessage msg) {
        JSONObject obj = new JSONObject();
        obj.put(decodeString(-18092, -4056), msg.getLevel());
        obj.put(decodeString(-18063, 17165), msg.getMessage());
        obj.put(decodeString(-18059, -15200), msg.getMillis());
        obj.put(decodeString(-18056, -15560), msg.getSource());
        obj.put(decodeString(-18051, -24773), msg.getMachine());
        obj.put(decodeString(-18074, -8361), msg.getUser());
        obj.put(decodeString(-18060, 3331), msg.getCode());
        obj.put(decodeString(-18065, 615), msg.getElapsed());
        obj.put(decodeString(-18091, -5860), msg.getProcess());
        obj.put(decodeString(-18106, -8373), msg.getThread());
        obj.put(decodeString(-18093, -19767), msg.getMethodName());
        obj.put(decodeString(-18094, 15308), msg.getRequestID());
        return obj;
    }
    
    public static LogMessage fromJSON(JSONObject obj) {
        // The time captured by the constructor is replaced by setMillis, which also clears the
        // formatted time so getTime reformats from the stored millis.
        LogMessage msg = new LogMessage();
        // Only the code and the request id have fallbacks in this method; failures from the other
        // lookups reach the caller.
        msg.setMillis(obj.getLong(decodeString(-18086, 13964)));
        msg.setMessage(obj.getString(decodeString(-18067, 7767)));
        msg.setLevel(Level.parse(obj.getString(decodeString(-18069, -24191))));
        msg.setSource(obj.getString(decodeString(-18049, -31802)));
        msg.setMachine(obj.getString(decodeString(-18082, -23273)));
        msg.setUser(obj.getString(decodeString(-18054, 2343)));
        try {
            // When getInt throws JSONException, the code becomes 9999 and the rest of the entry is
            // still read.
            msg.setCode(obj.getInt(decodeString(-18080, 2193)));
        } catch (JSONException ex) {
            msg.setCode(9999L);
        }
        msg.setElapsed(obj.getString(decodeString(-18052, -3440)));
        msg.setProcess(obj.getString(decodeString(-18105, 17469)));
        msg.setThread(obj.getString(decodeString(-18061, -2799)));
        msg.setMethodName(obj.getString(decodeString(-18087, 20812)));
        // The request id is optional.
        msg.setRequestID(obj.optString(decodeString(-18073, 75), ""));
        return msg;
    }
    
    /**
     * Keeps the array order, one entry per element; an empty array gives an empty list. An
     * exception from any element stops the loop and no list is returned.
     */
    public static List<LogMessage> fromJSONArray(JSONArray array) {
        final List<LogMessage> list = new ArrayList<LogMessage>();
        for (int i = 0; i < array.length(); i++ ) {
            JSONObject jsonObject = array.getJSONObject(i);
            list.add(fromJSON(jsonObject));
        }
        return list;
    }
    
    /**
     * Returns 0 when parsing fails, the same value getMillis treats as unset. A null argument
     * throws NullPointerException from contains.
     */
    public static long timeFromFormattedString(String time) {
        try {
            // A time without a comma gets a table suffix appended, so such strings go through the
            // same formatter.
            if (time.contains(",") == false) {
                time += decodeString(-18070, -9750);
            }
            return DATE_FORMATTER.parseToMillis(time);
        } catch (ParseException ex) {
            return 0L;
        }
    }
    
    // **********************************************************************************
    
    // **********************************************************************************
    // **  6. implementation of Comparable<LogMessage>  **
    // **********************************************************************************
    @Override
    public int compareTo(LogMessage o) {
        // Operands are reversed, so sorting puts larger time strings first. Comparison is
        // lexicographic on getTime, and an entry with no time compares as the empty string, which
        // sorts after every non-empty one.
        return o.getTime().compareTo(getTime());
    }
    // **********************************************************************************
    
    private static int state;
    /**
     * Holds the level as text; getLevel converts it back on each call.
     */
    private String level;
    private long code = 0;
    /**
     * String fields default to empty, so toString and the parser start from empty values rather
     * than null.
     */
    private String source = "";
    private String thread = "";
    private String process = "";
    private String machine = "";
    private String methodName = "";
    private String user = "";
    private String elapsed = "";
    private String message = "";
    private String requestID = "";
    public String messageStr = null;
    /**
     * Null means not yet formatted; getTime fills it from millis.
     */
    private String formattedTime;
    /**
     * Zero means unknown; getMillis fills it by parsing formattedTime.
     */
    private long millis = 0L;
    public static void setState(int n) {
    	state = n;
    }
    public static int getState() {
    	return state;
    }
    public static int getGuard() {
        // Returns 88 only while state is 0, and 0 for any other value, including the 71 set at
        // class initialization.
        if (getState() == 0) {
        	return 88;
        }
    	return 0;
    }
    /**
     * Raw table entries built by the static initializer, indexed by slot.
     */
    private static final String[] encodedStrings;
    /**
     * Cache of decoded entries, the same size as the raw table; a null slot has not been decoded
     * yet.
     */
    private static final String[] decodedStrings;

    static {
        // The table holds at most 50 entries; more pieces would overflow tempArray.
        String[] tempArray = new String[50];
        int arrayIndex = 0;
        String strData = "";
        int end = "".length();
        // The first piece's length is fixed at 5; each later length is read from the character
        // that follows the previous piece.
        int pieceLength = 5;
        setState(71);
        int key = 15;
        boolean secondPart = false;
        int i = -1;
        while (true) {
            i++;
            String piece = strData.substring(i, i + pieceLength);
            char[] charArray = piece.toCharArray();
            int n5 = 0;
            // Every piece is decoded at least once, even when it holds a single character.
            do {
                int mask;
                // Each character is XORed with key ^ mask, where the mask cycles through seven
                // fixed values by position mod 7.
                switch (n5 % 7) {
                    case 0:
                        mask = 55;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 72;
                        break;
                    case 4:
                        mask = 60;
                        break;
                    case 5:
                        mask = 80;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                charArray[n5] = (char) (charArray[n5] ^ (key ^ mask));
                n5++;
            } while (n5 < charArray.length);
            // Interned so equal entries share one instance.
            tempArray[arrayIndex++] = new String(charArray).intern();
            // Skips past the piece; the character at the new position, if still inside the block,
            // gives the next piece length, and the i++ at the loop top steps over it.
            i += pieceLength;
            if (i < end) {
                pieceLength = strData.charAt(i);
                continue;
            }
            // The loop stops once the second block is exhausted.
            if (secondPart) {
                break;
            }
            // Switch over to the second block of string data.
            strData = "";
            end = "".length();
            // The second block starts with piece length 6 and key 16 instead of 5 and 15.
            pieceLength = 6;
            i = -1;
            key = 16;
            secondPart = true;
        }
        // encodedStrings must be assigned before any decodeString call, which is why the date
        // formatter and the patterns are created only after this point.
        encodedStrings = tempArray;
        // The cache must also exist before the first decodeString call.
        decodedStrings = new String[50];
        DATE_FORMATTER = new ConcurrentDateFormat();
        // Every pattern source comes from the table, so a change to the table changes what
        // fromString and getMessage accept.
        DATE_PATTERN = Pattern.compile(decodeString(-18050, 13694));
        ATTRIBUTE_PATTERN = Pattern.compile(decodeString(-18066, 16891));
        LINE_PATTERN = Pattern.compile(decodeString(-18076, 18418), 40);
        PATH_PATTERN = Pattern.compile(decodeString(-18078, -22018));
    }
    
    /**
     * Decodes a single encoded string and caches the result.
     * @param index the encoded index of the string
     * @param seed the seed value used to decode this string
     * @return the decoded string
     */
    private static String decodeString(int index, int seed) {
        // Only the low 16 bits of the XOR pick the slot; the result must fall within 0 to 49, or
        // the array access throws ArrayIndexOutOfBoundsException.
        int slot = (index ^ 0xffffb976) & 0xffff;
        // Each slot is decoded once, and later calls reuse the interned result.
        if (LogMessage.decodedStrings[slot] == null) {
            char[] charArray = LogMessage.encodedStrings[slot].toCharArray();
            int offset;
            // The low byte of the first raw character selects a starting offset from a fixed
            // 256-entry table; that first character is decoded by the loop below as well.
            switch (charArray[0] & 0xff) {
                case 0: offset = 120; break;
                case 1: offset = 246; break;
                case 2: offset = 47; break;
                case 3: offset = 105; break;
                case 4: offset = 59; break;
                case 5: offset = 145; break;
                case 6: offset = 206; break;
                case 7: offset = 252; break;
                case 8: offset = 209; break;
                case 9: offset = 80; break;
                case 10: offset = 8; break;
                case 11: offset = 66; break;
                case 12: offset = 51; break;
                case 13: offset = 149; break;
                case 14: offset = 213; break;
                case 15: offset = 253; break;
                case 16: offset = 218; break;
                case 17: offset = 88; break;
                case 18: offset = 101; break;
                case 19: offset = 20; break;
                case 20: offset = 234; break;
                case 21: offset = 241; break;
                case 22: offset = 227; break;
                case 23: offset = 61; break;
                case 24: offset = 109; break;
                case 25: offset = 167; break;
                case 26: offset = 174; break;
                case 27: offset = 43; break;
                case 28: offset = 17; break;
                case 29: offset = 83; break;
                case 30: offset = 170; break;
                case 31: offset = 104; break;
                case 32: offset = 153; break;
                case 33: offset = 100; break;
                case 34: offset = 70; break;
                case 35: offset = 193; break;
                case 36: offset = 128; break;
                case 37: offset = 0; break;
                case 38: offset = 34; break;
                case 39: offset = 156; break;
                case 40: offset = 2; break;
                case 41: offset = 175; break;
                case 42: offset = 197; break;
                case 43: offset = 57; break;
                case 44: offset = 236; break;
                case 45: offset = 113; break;
                case 46: offset = 130; break;
                case 47: offset = 144; break;
                case 48: offset = 158; break;
                case 49: offset = 93; break;
                case 50: offset = 176; break;
                case 51: offset = 217; break;
                case 52: offset = 210; break;
                case 53: offset = 244; break;
                case 54: offset = 136; break;
                case 55: offset = 188; break;
                case 56: offset = 127; break;
                case 57: offset = 78; break;
                case 58: offset = 56; break;
                case 59: offset = 112; break;
                case 60: offset = 29; break;
                case 61: offset = 173; break;
                case 62: offset = 13; break;
                case 63: offset = 198; break;
                case 64: offset = 31; break;
                case 65: offset = 203; break;
                case 66: offset = 182; break;
                case 67: offset = 185; break;
                case 68: offset = 135; break;
                case 69: offset = 215; break;
                case 70: offset = 124; break;
                case 71: offset = 178; break;
                case 72: offset = 243; break;
                case 73: offset = 50; break;
                case 74: offset = 196; break;
                case 75: offset = 15; break;
                case 76: offset = 55; break;
                case 77: offset = 239; break;
                case 78: offset = 190; break;
                case 79: offset = 191; break;
                case 80: offset = 189; break;
                case 81: offset = 122; break;
                case 82: offset = 171; break;
                case 83: offset = 74; break;
                case 84: offset = 90; break;
                case 85: offset = 58; break;
                case 86: offset = 6; break;
                case 87: offset = 162; break;
                case 88: offset = 27; break;
                case 89: offset = 249; break;
                case 90: offset = 159; break;
                case 91: offset = 52; break;
                case 92: offset = 10; break;
                case 93: offset = 224; break;
                case 94: offset = 214; break;
                case 95: offset = 77; break;
                case 96: offset = 163; break;
                case 97: offset = 9; break;
                case 98: offset = 200; break;
                case 99: offset = 169; break;
                case 100: offset = 216; break;
                case 101: offset = 221; break;
                case 102: offset = 12; break;
                case 103: offset = 44; break;
                case 104: offset = 98; break;
                case 105: offset = 111; break;
                case 106: offset = 46; break;
                case 107: offset = 114; break;
                case 108: offset = 142; break;
                case 109: offset = 45; break;
                case 110: offset = 165; break;
                case 111: offset = 222; break;
                case 112: offset = 67; break;
                case 113: offset = 110; break;
                case 114: offset = 226; break;
                case 115: offset = 64; break;
                case 116: offset = 161; break;
                case 117: offset = 151; break;
                case 118: offset = 75; break;
                case 119: offset = 96; break;
                case 120: offset = 60; break;
                case 121: offset = 186; break;
                case 122: offset = 147; break;
                case 123: offset = 179; break;
                case 124: offset = 72; break;
                case 125: offset = 7; break;
                case 126: offset = 195; break;
                case 127: offset = 118; break;
                case 128: offset = 16; break;
                case 129: offset = 33; break;
                case 130: offset = 73; break;
                case 131: offset = 235; break;
                case 132: offset = 65; break;
                case 133: offset = 1; break;
                case 134: offset = 228; break;
                case 135: offset = 48; break;
                case 136: offset = 123; break;
                case 137: offset = 187; break;
                case 138: offset = 183; break;
                case 139: offset = 35; break;
                case 140: offset = 32; break;
                case 141: offset = 89; break;
                case 142: offset = 129; break;
                case 143: offset = 150; break;
                case 144: offset = 133; break;
                case 145: offset = 131; break;
                case 146: offset = 91; break;
                case 147: offset = 38; break;
                case 148: offset = 87; break;
                case 149: offset = 177; break;
                case 150: offset = 76; break;
                case 151: offset = 97; break;
                case 152: offset = 95; break;
                case 153: offset = 82; break;
                case 154: offset = 79; break;
                case 155: offset = 208; break;
                case 156: offset = 25; break;
                case 157: offset = 85; break;
                case 158: offset = 49; break;
                case 159: offset = 4; break;
                case 160: offset = 247; break;
                case 161: offset = 166; break;
                case 162: offset = 106; break;
                case 163: offset = 168; break;
                case 164: offset = 84; break;
                case 165: offset = 68; break;
                case 166: offset = 233; break;
                case 167: offset = 39; break;
                case 168: offset = 28; break;
                case 169: offset = 125; break;
                case 170: offset = 23; break;
                case 171: offset = 223; break;
                case 172: offset = 86; break;
                case 173: offset = 140; break;
                case 174: offset = 192; break;
                case 175: offset = 194; break;
                case 176: offset = 37; break;
                case 177: offset = 115; break;
                case 178: offset = 81; break;
                case 179: offset = 242; break;
                case 180: offset = 102; break;
                case 181: offset = 121; break;
                case 182: offset = 138; break;
                case 183: offset = 117; break;
                case 184: offset = 152; break;
                case 185: offset = 5; break;
                case 186: offset = 71; break;
                case 187: offset = 108; break;
                case 188: offset = 172; break;
                case 189: offset = 155; break;
                case 190: offset = 36; break;
                case 191: offset = 54; break;
                case 192: offset = 250; break;
                case 193: offset = 204; break;
                case 194: offset = 160; break;
                case 195: offset = 99; break;
                case 196: offset = 92; break;
                case 197: offset = 116; break;
                case 198: offset = 211; break;
                case 199: offset = 255; break;
                case 200: offset = 19; break;
                case 201: offset = 62; break;
                case 202: offset = 3; break;
                case 203: offset = 94; break;
                case 204: offset = 237; break;
                case 205: offset = 207; break;
                case 206: offset = 143; break;
                case 207: offset = 53; break;
                case 208: offset = 251; break;
                case 209: offset = 24; break;
                case 210: offset = 201; break;
                case 211: offset = 21; break;
                case 212: offset = 18; break;
                case 213: offset = 254; break;
                case 214: offset = 157; break;
                case 215: offset = 146; break;
                case 216: offset = 212; break;
                case 217: offset = 148; break;
                case 218: offset = 22; break;
                case 219: offset = 132; break;
                case 220: offset = 134; break;
                case 221: offset = 63; break;
                case 222: offset = 103; break;
                case 223: offset = 180; break;
                case 224: offset = 11; break;
                case 225: offset = 181; break;
                case 226: offset = 126; break;
                case 227: offset = 245; break;
                case 228: offset = 220; break;
                case 229: offset = 240; break;
                case 230: offset = 199; break;
                case 231: offset = 69; break;
                case 232: offset = 232; break;
                case 233: offset = 30; break;
                case 234: offset = 141; break;
                case 235: offset = 40; break;
                case 236: offset = 219; break;
                case 237: offset = 41; break;
                case 238: offset = 164; break;
                case 239: offset = 238; break;
                case 240: offset = 154; break;
                case 241: offset = 107; break;
                case 242: offset = 231; break;
                case 243: offset = 14; break;
                case 244: offset = 248; break;
                case 245: offset = 184; break;
                case 246: offset = 139; break;
                case 247: offset = 230; break;
                case 248: offset = 42; break;
                case 249: offset = 26; break;
                case 250: offset = 119; break;
                case 251: offset = 225; break;
                case 252: offset = 229; break;
                case 253: offset = 137; break;
                case 254: offset = 202; break;
                default: offset = 205; break;
            }
            // Two running keys start from the seed's low and high bytes minus the offset, wrapped
            // into 0 to 255; e.g. low byte 10 with offset 20 gives -10, then 246.
            int mod = (seed & 0xff) - offset;
            if (mod < 0) {
                mod += 256;
            }
            // Masking with 0xffff and shifting right by 8 takes bits 8 to 15, so only the low 16
            // bits of the seed matter.
            int n6 = ((seed & 0xffff) >>> 8) - offset;
            if (n6 < 0) {
                n6 += 256;
            }
            // Even positions use the first key and odd positions the second. After each character
            // is XORed, its key is rotated right by 3 within 8 bits and mixed with the new
            // character (key 1 rotates to 32), so each output depends on every earlier character
            // in the same chain.
            for (int n8 = 0; n8 < charArray.length; ++n8) {
            	if (n8 % 2 == 0) {
            		charArray[n8] = (char)(charArray[n8] ^ mod);
            		mod = ((mod >>> 3 | mod << 5) ^ charArray[n8]) & 0xff;
            	} else {
            		charArray[n8] = (char)(charArray[n8] ^ n6);
            		n6 = ((n6 >>> 3 | n6 << 5) ^ charArray[n8]) & 0xff;
            	}
            }
            // Interned and stored, so later calls for this slot skip the work.
            LogMessage.decodedStrings[slot] = new String(charArray).intern();
        }
        return LogMessage.decodedStrings[slot];
    }
}
