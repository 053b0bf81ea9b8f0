package com.esri.arcgis.discovery.logging.query;

import com.esri.arcgis.discovery.CommonLogCode;
import com.esri.arcgis.discovery.json.JSONArray;
import com.esri.arcgis.discovery.json.JSONObject;
import com.esri.arcgis.discovery.logging.impl.LogMessage;
import com.esri.arcgis.discovery.util.ServiceNameBuilder;
import com.esri.arcgis.discovery.util.StringUtil;

import java.util.Set;
import java.util.TreeSet;

public class LogQueryFilter extends JSONObject {
  private Set<String> machineNames, componentNames, serviceNames, adminComponents;
  private Set<Integer> codes, processIds;
  private Set<String> requestIds;
  private Set<String> users;

  private LogQueryType queryType;

  // Per-position masks used to unpack the encoded string table
  private static final int[] CHUNK_MASKS = {116, 43, 89, 72, 121, 121, 19};

  // Start offsets for decoding a string, picked by its first character
  private static final int[] KEY_TABLE = {
      26, 217, 79, 175, 5, 133, 248, 187, 205, 141,
      43, 235, 245, 240, 102, 113, 243, 134, 22, 227,
      65, 114, 148, 163, 158, 176, 15, 89, 184, 182,
      88, 173, 50, 120, 63, 36, 29, 159, 80, 25,
      197, 59, 186, 129, 207, 64, 192, 127, 210, 0,
      73, 21, 149, 58, 69, 54, 122, 204, 91, 38,
      172, 153, 194, 105, 44, 118, 206, 2, 137, 24,
      232, 14, 90, 34, 61, 8, 238, 101, 218, 123,
      161, 71, 234, 12, 214, 35, 11, 200, 70, 189,
      33, 166, 190, 151, 99, 108, 42, 168, 27, 119,
      230, 142, 170, 130, 125, 76, 86, 126, 66, 55,
      17, 135, 37, 72, 139, 231, 53, 196, 97, 150,
      208, 145, 191, 143, 62, 199, 1, 177, 140, 60,
      117, 138, 152, 30, 116, 78, 224, 237, 154, 165,
      48, 107, 160, 195, 251, 82, 155, 16, 202, 247,
      124, 178, 229, 144, 239, 56, 110, 185, 236, 249,
      93, 181, 162, 68, 109, 20, 103, 253, 156, 28,
      13, 215, 167, 74, 85, 52, 132, 47, 112, 23,
      220, 164, 87, 222, 77, 174, 115, 51, 6, 198,
      211, 41, 212, 228, 213, 18, 49, 242, 244, 136,
      19, 157, 3, 32, 98, 203, 92, 104, 179, 180,
      4, 83, 225, 40, 201, 75, 219, 84, 146, 147,
      45, 81, 241, 226, 252, 10, 39, 46, 209, 94,
      254, 223, 96, 121, 255, 221, 233, 193, 57, 171,
      250, 7, 216, 131, 246, 95, 128, 100, 188, 31,
      67, 169, 183, 106, 111, 9
  };

  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  static {
    String[] strings = new String[27];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\n';
    int pos = -1;
    int key = 44;
    boolean lastBlock = false;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        chars[i] = (char) (chars[i] ^ (key ^ CHUNK_MASKS[i % 7]));
        i++;
      } while (i < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0006';
      pos = -1;
      key = 14;
      lastBlock = true;
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[27];
  }

  public static final String VALID_SERVER_ADMIN_COMPONENTS = StringUtil.normalize(decode(22810, 32582), StringUtil.UPPER)+""+StringUtil.normalize(decode(22811, 24007), StringUtil.UPPER)+""+StringUtil.normalize(decode(22813, -26604), StringUtil.UPPER) +
      ""+StringUtil.normalize(decode(22786, -10330), StringUtil.UPPER)+""+StringUtil.normalize(decode(22793, -3830), StringUtil.UPPER)+""+StringUtil.normalize(decode(22801, 15699), StringUtil.UPPER)+""+StringUtil.normalize(decode(22795, 18126), StringUtil.UPPER);

  public static final String VALID_PORTAL_ADMIN_COMPONENTS = StringUtil.normalize(decode(22794, -8099), StringUtil.UPPER)+""+StringUtil.normalize(decode(22814, -21156), StringUtil.UPPER)+""+StringUtil.normalize(decode(22803, -19359), StringUtil.UPPER);

  public static final String CODES_KEY = "codes";
  public static final String PIDS_KEY = "processIds";
  public static final String REQUEST_IDS_KEY = "requestIds";
  public static final String USERS_KEY = "users";

  public LogQueryFilter(String queryJSON, LogQueryType queryType) {
    super(null == queryJSON ? decode(22799, 25106) : queryJSON);
    this.queryType = queryType;
    getCodes();
  }

  public boolean doesMessagePass(LogMessage message) {
    String componentName = message.getSource();
    switch (queryType) {
    case SERVER:
      if(matchesComponent(componentName) || isAdminComponent(componentName)) {
        return  passesCodeFilter(message.getCode()) && matchesProcessId(message.getProcess()) && matchesRequestId(message.getRequestID());
      }
    case PORTAL:
      if(isAdminComponent(componentName)) {
        return passesCodeFilter(message.getCode()) && matchesUser(message.getUser()) && matchesRequestId(message.getRequestID());
      }
    default:
      return false;
    }
  }

  protected boolean passesCodeFilter(long code) {
    Set<Integer> codes = getCodes();
    if(null == codes || codes.isEmpty()) return true;
    int codeInt = (int)code;
    if(codes.contains(-codeInt)) {
      return false;
    }
    boolean onlyExclusions = codes.stream().noneMatch((c) -> c > 0);
    if(!onlyExclusions && !codes.contains(codeInt)) {
      return false;
    }
    return true;
  }

  private boolean matchesProcessId(String processId) {
    if(null == processIds) {
      processIds = readIntSet(decode(22791, 18316));
    }
    if(processIds.isEmpty()) return true;
    try {
      int pid = Integer.parseInt(processId);
      return processIds.contains(pid);
    } catch (NumberFormatException e) {
      return false;
    }
  }

  private boolean matchesRequestId(String requestId) {
    if(null == requestIds) {
      requestIds = readStringSet(decode(22788, 13855));
    }
    if(requestIds.isEmpty()) return true;
    return requestIds.contains(requestId);
  }

  private boolean matchesUser(String user) {
    if(null == users) {
      users = readStringSet(decode(22785, 17655));
    }
    try {
      if(users.isEmpty()) return true;
      return users.contains(user);
    } catch (Exception e) {
      return false;
    }
  }

  private boolean matchesComponent(String componentName) {
    if (!getComponentNames().contains(decode(22812, -11954))) return false;
    if (getServiceNames().isEmpty()) {
      // Match admin components in the log messages if serviceNames is empty
      if (!queryType.equals(LogQueryType.SERVER) || !VALID_SERVER_ADMIN_COMPONENTS.contains(StringUtil.normalize(componentName, StringUtil.UPPER))) {
        if (queryType.equals(LogQueryType.PORTAL) && VALID_PORTAL_ADMIN_COMPONENTS.contains(StringUtil.normalize(componentName, StringUtil.UPPER))) {
          return false;
        }
        return true;
      } else {
        return false;
      }
    } else {
      // if the set of serviceNames contains the component directly, forget about the rest
      if (getServiceNames().contains(componentName)) {
        return true;
      }
    }
    String [] fqServiceName = ServiceNameBuilder.splitClassicFQServiceName(componentName);
    boolean found = false;
    for (String serviceName : getServiceNames()) {

      String [] possibleMatch = ServiceNameBuilder.splitClassicFQServiceName(serviceName);
      boolean unitNamesMatch = (possibleMatch[0] == null && fqServiceName[0] == null) ||
          (possibleMatch[0] != null && possibleMatch[0].equalsIgnoreCase(fqServiceName[0]));
      boolean ownerNamesMatch = (possibleMatch[1] == null && fqServiceName[1] == null) ||
          (possibleMatch[1] != null && possibleMatch[1].equalsIgnoreCase(fqServiceName[1]));
      if (unitNamesMatch && ownerNamesMatch) {
        found = true;
        break;
      }
    }
    return found;
  }

  private boolean isAdminComponent(String component) {
    switch(queryType) {
    case SERVER:
      if(!getComponentNames().contains(decode(22790, -21132))) return false;
      if(getAdminComponents().isEmpty()) return VALID_SERVER_ADMIN_COMPONENTS.contains(StringUtil.normalize(component, StringUtil.UPPER));
      else return getAdminComponents().contains(StringUtil.normalize(component, StringUtil.UPPER));
    case PORTAL:
      if(!getComponentNames().contains(decode(22789, 32276))) return false;
      if(getAdminComponents().isEmpty()) return VALID_PORTAL_ADMIN_COMPONENTS.contains(StringUtil.normalize(component, StringUtil.UPPER));
      else return getAdminComponents().contains(StringUtil.normalize(component, StringUtil.UPPER));
    default:
      return false;
    }
  }

  public Set<String> getMachineNames() {
    if(null == machineNames) {
      machineNames = readStringSet(decode(22798, 6658));
    }
    return machineNames;
  }

  public Set<Integer> getCodes() {
    if(null == codes) {
      codes = new TreeSet<>();
      JSONArray codeList = optJSONArray(decode(22787, -23010));
      if(null != codeList) {
        for(int i = 0; i < codeList.length(); i++) {
          int code = codeList.optInt(i, -1);
          if(-1 != code) {
            codes.add(code);
          } else {
            addCodeRange(codeList.optString(i), codes);
          }
        }
      }
      if(codes.isEmpty()) {
        addCodeRange(optString(decode(22792, -3635)), codes);
      }
    }
    return codes;
  }

  private void addCodeRange(String codeRange, Set<Integer> codes) {
    if(null == codeRange) return;
    String[] bounds = codeRange.split("");
    if(2 == bounds.length) {
      try {
        int lowerBound = Integer.valueOf(bounds[0]);
        int upperBound = Integer.valueOf(bounds[1]);
        if (upperBound < lowerBound) {
          throw new RuntimeException(CommonLogCode.RANGE_INVAILD.params(decode(22792, -3635)).message());
        }
        for(int i = lowerBound; i <= upperBound; i++) {
          codes.add(i);
        }
      } catch (NumberFormatException e) {}
    }
  }

  public Set<String> getServiceNames() {
    if(null == serviceNames) {
      serviceNames = readStringSet(decode(22815, -12141));
    }
    return serviceNames;
  }

  public Set<String> getComponentNames() {
    if(null == componentNames) {
      componentNames = new TreeSet<>();
      if(queryType == LogQueryType.PORTAL) {
        if (opt(decode(22789, 32276)) != null) {
          componentNames.add(decode(22789, 32276));
        }
      }
      if(opt(decode(22790, -21132)) != null) {
        componentNames.add(decode(22790, -21132));
      } else if(opt(decode(22815, -12141)) == null) {
        // neither component given: take both
        componentNames.add(decode(22790, -21132));
        componentNames.add(decode(22815, -12141));
      }
      if(opt(decode(22815, -12141)) != null) {
        Set<String> serviceNames = getServiceNames();
        componentNames.add(decode(22815, -12141));
        componentNames.addAll(serviceNames);
      }
    }
    return componentNames;
  }

  public Set<String> getAdminComponents() {
    switch(queryType) {
      case SERVER:
        if(null != adminComponents) return adminComponents;
        adminComponents = new TreeSet<>();
        for(String component : readStringSet(decode(22797, 12245))) {
          if(VALID_SERVER_ADMIN_COMPONENTS.contains(StringUtil.normalize(component, StringUtil.UPPER))) {
            adminComponents.add(StringUtil.normalize(component, StringUtil.UPPER));
          }
        }
        break;
      case PORTAL:
        if(null != adminComponents) return adminComponents;
        adminComponents = new TreeSet<>();
        for(String component : readStringSet(decode(22808, -10214))) {
          if(VALID_PORTAL_ADMIN_COMPONENTS.contains(StringUtil.normalize(component, StringUtil.UPPER))) {
            adminComponents.add(StringUtil.normalize(component, StringUtil.UPPER));
          }
        }
    }
    return adminComponents;
  }

  private Set<Integer> readIntSet(String key) {
    JSONArray intArray = optJSONArray(key);
    Set<Integer> result = new TreeSet<>();
    if(null != intArray) {
      for(int i = 0; i < intArray.length(); i++) {
        int element = intArray.optInt(i, -1);
        if(-1 != element) {
          result.add(element);
        }
      }
    }
    return result;
  }

  private Set<String> readStringSet(String key) {
    JSONArray stringArray = optJSONArray(key);
    Set<String> result = new TreeSet<>();
    if(null != stringArray) {
      for(int i = 0; i < stringArray.length(); i++) {
        String element = stringArray.optString(i).trim();
        if(!element.isEmpty()) {
          result.add(element);
        }
      }
    }
    return result;
  }

  // Decodes one entry of the encoded string table and caches the result
  private static String decode(int id, int seed) {
    int index = (id ^ 0x590b) & 0xffff;
    if(null == DECODED_STRINGS[index]) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int offset = KEY_TABLE[chars[0] & 0xff];
      int evenMask = (seed & 0xff) - offset;
      if(evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((seed & 0xffff) >>> 8) - offset;
      if(oddMask < 0) {
        oddMask += 256;
      }
      for(int i = 0; i < chars.length; i++) {
        if(i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }
}
