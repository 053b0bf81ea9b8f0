/*
 * Reads a line-oriented statistics file and groups its records under caller-supplied resource URI
 * prefixes. Each line is split into a leading numeric timestamp and a record body. getData and
 * getServiceUsageByUserData keep only lines inside the span covered by the given time slices and
 * place each record in the slice it falls in, while getLifecycleData gathers create and delete
 * events with no time filter. Every reader opens the file afresh, so the methods can be called
 * repeatedly and in any order until deleteFile removes it. Service names are matched only after a
 * prefix from the static string table, decoded by decodeString, is put in front of them.
 */
package com.esri.arcgis.discovery.statistics;

import com.esri.arcgis.discovery.util.TimeSpan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

public class StatisticsReader {
	/**
	 * Chooses which ServiceStatistics parser getData applies to each record body;
	 * getServiceUsageByUserData reads records only when this is USAGE_BY_USERS_STAT.
	 */
	private StatType statType;
	/**
	 * 86,400,000 fits in an int; getAgeInDays divides a long by it, so the division happens in
	 * long arithmetic without overflow.
	 */
	private static final int MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
	private String statsFilename;
	private String machineName;
	/**
	 * Only returned by getTimeSpan; the readers filter by the span built from their timeSlices
	 * argument instead.
	 */
	private TimeSpan timeSpan;
	/**
	 * Entries unpacked by the static initializer; decodeString reads them by slot index.
	 */
	private static final String[] encodedStrings;
	/**
	 * One cache slot per entry of encodedStrings; a null slot means that entry has not been
	 * decoded yet.
	 */
	private static final String[] decodedStrings;

	// Unpacks the obfuscated string table; entries are decoded lazily by decodeString.
	static {
		// The first chunk is 9 characters long; after each chunk the next character gives the
		// length of the following chunk and is skipped by the pos++ at the top of the loop. Each
		// character is XORed with 70 ^ key, where key cycles through seven values by its position
		// in the chunk, and the result is interned into the next slot.
		String[] strings = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 9;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 114;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 44;
					break;
				case 4:
					key = 6;
					break;
				case 5:
					key = 26;
					break;
				default:
					key = 71;
					break;
				}
				chars[index] = (char) (chars[index] ^ (70 ^ key));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		encodedStrings = strings;
		decodedStrings = new String[2];
	}

	/**
	 * Only stores the arguments; the file is not touched until a reader method or getAgeInDays
	 * runs.
	 */
	public StatisticsReader(String statsFilename, String machineName, TimeSpan timeSpan, StatType statType) {
		this.statsFilename = statsFilename;
		this.machineName = machineName;
		this.timeSpan = timeSpan;
		this.statType = statType;
	}

	public String getMachineName() {
		return machineName;
	}

	/**
	 * Whole days since the file was last modified, truncated by integer division: 3.5 days elapsed
	 * gives 3. File.lastModified returns 0 for a missing file, so the age is then counted from the
	 * epoch.
	 */
	public int getAgeInDays() {
		return (int) Math.floor((System.currentTimeMillis() - new File(statsFilename).lastModified()) / MILLIS_PER_DAY);
	}

	public TimeSpan getTimeSpan() {
		return timeSpan;
	}

	/**
	 * Accepts timestamps in the half-open range (start, end]: with start 1000 and end 2000, 1000
	 * is rejected and 2000 accepted. A null span accepts everything. The slice index arithmetic in
	 * the readers relies on the start being exclusive.
	 */
	private boolean isInTimeSpan(TimeSpan timeSpan, long timestamp) {
		if (timeSpan == null)
			return true;
		if (timeSpan.startTime() >= timestamp)
			return false;
		if (timestamp > timeSpan.endTime())
			return false;
		return true;
	}

	/**
	 * Returns the number before the first occurrence of the separator, or -1 when the separator is
	 * absent or at position 0 or the text before it is not a long; the readers treat a negative
	 * result as an unusable line.
	 */
	private long parseTimestamp(String str) {
		int sepIdx = str.indexOf("");
		if (sepIdx <= 0)
			return -1;
		String tsStr = str.substring(0, sepIdx);
		try {
			return Long.parseLong(tsStr);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * The boolean result of File.delete is ignored, so a failed delete goes unnoticed and later
	 * reads still see the file.
	 */
	void deleteFile() {
		new File(statsFilename).delete();
	}

	/**
	 * Returns, for each resource URI that matched at least one record, an array with one
	 * aggregated ServiceStatistics per time slice; slices with no records stay null and URIs with
	 * no match get no key. Read and parse errors are printed and whatever was gathered so far is
	 * returned.
	 */
	public HashMap<String, ServiceStatistics[]> getData(Set<String> resourceURIs, TimeSpan[] timeSlices) {
		int flag = ServiceStatistics.getFlag();

		int numTimeSlices = timeSlices.length;
		// The total span runs from the first slice's start to the last slice's end, so timeSlices
		// must be non-empty and in time order, and every slice is taken to be as long as the
		// first.
		TimeSpan totalSpan = new TimeSpan(timeSlices[0].startTime(), timeSlices[numTimeSlices - 1].endTime());
		long millisPerSlice = timeSlices[0].size();
		HashMap<String, ServiceStatistics[]> ret = new HashMap<String, ServiceStatistics[]>();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(statsFilename));
			String line = in.readLine();
			while (line != null) {
				long timestamp = parseTimestamp(line);
				if (flag != 0 || (timestamp >= 0)) {
					if (isInTimeSpan(totalSpan, timestamp)) {
						// The record body is everything after the separator that ended the
						// timestamp.
						String statsLine = line.substring(line.indexOf("") + 1);
						ServiceStatistics stats = null;
						if (statType == StatType.USAGE_STAT)
							stats = ServiceStatistics.fromUsageString(statsLine);
						else if (statType == StatType.INSTANCE_STAT)
							stats = ServiceStatistics.fromInstanceString(statsLine);
						else
							stats = ServiceStatistics.parseStatistics(statsLine);
						if (flag != 0 || (stats != null)) {
							int idx;
							for (String resourceURI : resourceURIs) {
								// A record can match several URIs when they are prefixes of one
								// another, and is then counted under each of them.
								if ((decodeString(-16307, -22546) + stats.getServiceName()).startsWith(resourceURI)) {
									if (!ret.containsKey(resourceURI)) {
										ServiceStatistics[] data = new ServiceStatistics[numTimeSlices];
										ret.put(resourceURI, data);
									}
									// The minus one matches the exclusive start in isInTimeSpan:
									// with start 0 and 60,000 ms slices, timestamp 60,000 lands in
									// slice 0 and 60,001 in slice 1.
									idx = (int) ((timestamp - totalSpan.startTime() - 1) / millisPerSlice);
									// The first record in a slice is copied into a new object and,
									// when flag is zero, the continue skips include so that record
									// is not counted twice; later records in the slice are merged
									// with include.
									if (ret.get(resourceURI)[idx] == null) {
										ret.get(resourceURI)[idx] = new ServiceStatistics(stats);
										if (flag == 0)
											continue;
									}
									ret.get(resourceURI)[idx].include(stats);
								}
								if (flag != 0)
									break;
							}
						}
					}
				}
				line = in.readLine();
				if (flag != 0)
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					// Closing in finally releases the file handle even when parsing throws; a
					// failure while closing is ignored.
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return ret;
	}

	/**
	 * Uses the same span filtering, body extraction, prefix matching and slice arithmetic as
	 * getData, but hands each matching record to ServiceUsageByUserData instead of merging it
	 * here. When flag is zero and statType is not USAGE_BY_USERS_STAT, no record is added and an
	 * empty object is returned.
	 */
	public ServiceUsageByUserData getServiceUsageByUserData(Set<String> resourceURIs, TimeSpan[] timeSlices) {
		int flag = ServiceStatistics.getFlag();
		ServiceUsageByUserData ret = new ServiceUsageByUserData();

		int numTimeSlices = timeSlices.length;
		TimeSpan totalSpan = new TimeSpan(timeSlices[0].startTime(), timeSlices[numTimeSlices - 1].endTime());
		long millisPerSlice = timeSlices[0].size();
		HashMap<String, ServiceStatistics[]> stats = new HashMap<String, ServiceStatistics[]>();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(statsFilename));
			String line = in.readLine();
			while (line != null) {
				long timestamp = parseTimestamp(line);
				if (flag != 0 || (timestamp >= 0)) {
					if (isInTimeSpan(totalSpan, timestamp)) {
						String statsLine = line.substring(line.indexOf("") + 1);
						ServiceStatistics svStats = null;
						if (flag != 0 || statType == StatType.USAGE_BY_USERS_STAT) {
							svStats = ServiceStatistics.fromServiceUsageByUsersString(statsLine);
							if (flag != 0 || (svStats != null)) {
								for (String resourceURI : resourceURIs) {
									if ((decodeString(-16308, 23788) + svStats.getServiceName()).startsWith(resourceURI)) {
										if (!stats.containsKey(resourceURI)) {
											ServiceStatistics[] data = new ServiceStatistics[numTimeSlices];
											stats.put(resourceURI, data);
										}
										int idx = (int) ((timestamp - totalSpan.startTime() - 1) / millisPerSlice);
										// Keying by the slice's end time gives every record within
										// one slice's (start, end] the same key.
										ret.addServiceUsageByUsers(timeSlices[idx].endTime(), svStats);
									}
									if (flag != 0)
										break;
								}
							}
						}
					}
				}
				line = in.readLine();
				if (flag != 0)
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return ret;
	}

	/**
	 * Collects create and delete events for each service whose prefixed name starts with one of
	 * the resource URIs, keyed by that full name rather than by the URI. Unlike the other readers
	 * it applies no time filter. IOExceptions are dropped without output; other exceptions are
	 * printed.
	 */
	public HashMap<String, ServiceLifecycleEvents> getLifecycleData(Set<String> resourceURIs) {
		int processAll = ServiceStatistics.computeLimit();
		HashMap<String, ServiceLifecycleEvents> ret = new HashMap<String, ServiceLifecycleEvents>();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(statsFilename));
			String line = in.readLine();
			while (line != null) {
				long timestamp = parseTimestamp(line);
				if (processAll == 0 || (timestamp >= 0)) {
					String statsLine = line.substring(line.indexOf("") + 1);
					ServiceStatistics stats = ServiceStatistics.fromLifecycleString(statsLine);
					if (processAll == 0 || (stats != null)) {
						String serviceName = decodeString(-16307, -22546) + stats.getServiceName();
						for (String resourceURI : resourceURIs) {
							if (serviceName.startsWith(resourceURI)) {
								// When several URIs match one name the same map entry is reused,
								// but the event is recorded once for each matching URI.
								if (!ret.containsKey(serviceName))
									ret.put(serviceName, new ServiceLifecycleEvents());
								// Event code 1 records a creation and, when processAll is
								// non-zero, the continue skips the deletion check; code 2 records
								// a deletion; any other code leaves only the empty entry.
								if (stats.getServiceLifecycleEvent() == 1) {
									ret.get(serviceName).created(timestamp);
									if (processAll != 0)
										continue;
								}
								if (stats.getServiceLifecycleEvent() == 2)
									ret.get(serviceName).deleted(timestamp);
							}
							if (processAll == 0)
								break;
						}
					}
				}
				line = in.readLine();
				if (processAll == 0)
					break;
			}
		} catch (IOException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return ret;
	}

	// Decodes and caches an entry of the obfuscated string table.
	private static String decodeString(int indexKey, int cipherKey) {
		// The slot index is the low 16 bits of indexKey XORed with a constant; a decoded entry
		// stays cached in decodedStrings, so later calls for the same slot return it directly.
		int index = (indexKey ^ 0xffffc04d) & 0xffff;
		if (decodedStrings[index] == null) {
			char[] chars = encodedStrings[index].toCharArray();
			int key;
			// The table key is picked by the low byte of the entry's first character; values 0 to
			// 254 each have a case and the default covers 255.
			switch (chars[0] & 0xff) {
			case 0:
				key = 140;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 248;
				break;
			case 3:
				key = 40;
				break;
			case 4:
				key = 53;
				break;
			case 5:
				key = 245;
				break;
			case 6:
				key = 183;
				break;
			case 7:
				key = 110;
				break;
			case 8:
				key = 152;
				break;
			case 9:
				key = 72;
				break;
			case 10:
				key = 111;
				break;
			case 11:
				key = 200;
				break;
			case 12:
				key = 80;
				break;
			case 13:
				key = 15;
				break;
			case 14:
				key = 34;
				break;
			case 15:
				key = 204;
				break;
			case 16:
				key = 220;
				break;
			case 17:
				key = 135;
				break;
			case 18:
				key = 144;
				break;
			case 19:
				key = 187;
				break;
			case 20:
				key = 18;
				break;
			case 21:
				key = 62;
				break;
			case 22:
				key = 41;
				break;
			case 23:
				key = 192;
				break;
			case 24:
				key = 104;
				break;
			case 25:
				key = 21;
				break;
			case 26:
				key = 166;
				break;
			case 27:
				key = 7;
				break;
			case 28:
				key = 45;
				break;
			case 29:
				key = 197;
				break;
			case 30:
				key = 252;
				break;
			case 31:
				key = 201;
				break;
			case 32:
				key = 131;
				break;
			case 33:
				key = 103;
				break;
			case 34:
				key = 232;
				break;
			case 35:
				key = 124;
				break;
			case 36:
				key = 139;
				break;
			case 37:
				key = 169;
				break;
			case 38:
				key = 70;
				break;
			case 39:
				key = 89;
				break;
			case 40:
				key = 165;
				break;
			case 41:
				key = 214;
				break;
			case 42:
				key = 42;
				break;
			case 43:
				key = 95;
				break;
			case 44:
				key = 167;
				break;
			case 45:
				key = 11;
				break;
			case 46:
				key = 199;
				break;
			case 47:
				key = 234;
				break;
			case 48:
				key = 159;
				break;
			case 49:
				key = 84;
				break;
			case 50:
				key = 36;
				break;
			case 51:
				key = 121;
				break;
			case 52:
				key = 213;
				break;
			case 53:
				key = 127;
				break;
			case 54:
				key = 129;
				break;
			case 55:
				key = 113;
				break;
			case 56:
				key = 112;
				break;
			case 57:
				key = 57;
				break;
			case 58:
				key = 202;
				break;
			case 59:
				key = 125;
				break;
			case 60:
				key = 217;
				break;
			case 61:
				key = 153;
				break;
			case 62:
				key = 64;
				break;
			case 63:
				key = 100;
				break;
			case 64:
				key = 176;
				break;
			case 65:
				key = 79;
				break;
			case 66:
				key = 37;
				break;
			case 67:
				key = 65;
				break;
			case 68:
				key = 253;
				break;
			case 69:
				key = 170;
				break;
			case 70:
				key = 235;
				break;
			case 71:
				key = 148;
				break;
			case 72:
				key = 205;
				break;
			case 73:
				key = 207;
				break;
			case 74:
				key = 160;
				break;
			case 75:
				key = 6;
				break;
			case 76:
				key = 175;
				break;
			case 77:
				key = 236;
				break;
			case 78:
				key = 3;
				break;
			case 79:
				key = 168;
				break;
			case 80:
				key = 114;
				break;
			case 81:
				key = 229;
				break;
			case 82:
				key = 228;
				break;
			case 83:
				key = 126;
				break;
			case 84:
				key = 231;
				break;
			case 85:
				key = 138;
				break;
			case 86:
				key = 237;
				break;
			case 87:
				key = 142;
				break;
			case 88:
				key = 31;
				break;
			case 89:
				key = 158;
				break;
			case 90:
				key = 55;
				break;
			case 91:
				key = 146;
				break;
			case 92:
				key = 94;
				break;
			case 93:
				key = 219;
				break;
			case 94:
				key = 117;
				break;
			case 95:
				key = 82;
				break;
			case 96:
				key = 59;
				break;
			case 97:
				key = 61;
				break;
			case 98:
				key = 83;
				break;
			case 99:
				key = 188;
				break;
			case 100:
				key = 254;
				break;
			case 101:
				key = 179;
				break;
			case 102:
				key = 90;
				break;
			case 103:
				key = 182;
				break;
			case 104:
				key = 67;
				break;
			case 105:
				key = 162;
				break;
			case 106:
				key = 203;
				break;
			case 107:
				key = 102;
				break;
			case 108:
				key = 10;
				break;
			case 109:
				key = 150;
				break;
			case 110:
				key = 157;
				break;
			case 111:
				key = 209;
				break;
			case 112:
				key = 49;
				break;
			case 113:
				key = 91;
				break;
			case 114:
				key = 46;
				break;
			case 115:
				key = 141;
				break;
			case 116:
				key = 196;
				break;
			case 117:
				key = 24;
				break;
			case 118:
				key = 23;
				break;
			case 119:
				key = 26;
				break;
			case 120:
				key = 30;
				break;
			case 121:
				key = 206;
				break;
			case 122:
				key = 123;
				break;
			case 123:
				key = 13;
				break;
			case 124:
				key = 86;
				break;
			case 125:
				key = 222;
				break;
			case 126:
				key = 130;
				break;
			case 127:
				key = 145;
				break;
			case 128:
				key = 105;
				break;
			case 129:
				key = 25;
				break;
			case 130:
				key = 195;
				break;
			case 131:
				key = 243;
				break;
			case 132:
				key = 210;
				break;
			case 133:
				key = 54;
				break;
			case 134:
				key = 143;
				break;
			case 135:
				key = 216;
				break;
			case 136:
				key = 87;
				break;
			case 137:
				key = 189;
				break;
			case 138:
				key = 81;
				break;
			case 139:
				key = 233;
				break;
			case 140:
				key = 242;
				break;
			case 141:
				key = 226;
				break;
			case 142:
				key = 156;
				break;
			case 143:
				key = 108;
				break;
			case 144:
				key = 136;
				break;
			case 145:
				key = 48;
				break;
			case 146:
				key = 223;
				break;
			case 147:
				key = 106;
				break;
			case 148:
				key = 241;
				break;
			case 149:
				key = 178;
				break;
			case 150:
				key = 218;
				break;
			case 151:
				key = 115;
				break;
			case 152:
				key = 66;
				break;
			case 153:
				key = 98;
				break;
			case 154:
				key = 180;
				break;
			case 155:
				key = 8;
				break;
			case 156:
				key = 122;
				break;
			case 157:
				key = 32;
				break;
			case 158:
				key = 97;
				break;
			case 159:
				key = 2;
				break;
			case 160:
				key = 116;
				break;
			case 161:
				key = 154;
				break;
			case 162:
				key = 77;
				break;
			case 163:
				key = 50;
				break;
			case 164:
				key = 14;
				break;
			case 165:
				key = 225;
				break;
			case 166:
				key = 5;
				break;
			case 167:
				key = 120;
				break;
			case 168:
				key = 155;
				break;
			case 169:
				key = 51;
				break;
			case 170:
				key = 177;
				break;
			case 171:
				key = 181;
				break;
			case 172:
				key = 151;
				break;
			case 173:
				key = 56;
				break;
			case 174:
				key = 171;
				break;
			case 175:
				key = 208;
				break;
			case 176:
				key = 39;
				break;
			case 177:
				key = 12;
				break;
			case 178:
				key = 92;
				break;
			case 179:
				key = 29;
				break;
			case 180:
				key = 68;
				break;
			case 181:
				key = 35;
				break;
			case 182:
				key = 60;
				break;
			case 183:
				key = 224;
				break;
			case 184:
				key = 133;
				break;
			case 185:
				key = 191;
				break;
			case 186:
				key = 227;
				break;
			case 187:
				key = 16;
				break;
			case 188:
				key = 33;
				break;
			case 189:
				key = 161;
				break;
			case 190:
				key = 44;
				break;
			case 191:
				key = 74;
				break;
			case 192:
				key = 9;
				break;
			case 193:
				key = 58;
				break;
			case 194:
				key = 28;
				break;
			case 195:
				key = 109;
				break;
			case 196:
				key = 149;
				break;
			case 197:
				key = 211;
				break;
			case 198:
				key = 186;
				break;
			case 199:
				key = 19;
				break;
			case 200:
				key = 163;
				break;
			case 201:
				key = 247;
				break;
			case 202:
				key = 212;
				break;
			case 203:
				key = 1;
				break;
			case 204:
				key = 76;
				break;
			case 205:
				key = 52;
				break;
			case 206:
				key = 250;
				break;
			case 207:
				key = 93;
				break;
			case 208:
				key = 118;
				break;
			case 209:
				key = 238;
				break;
			case 210:
				key = 244;
				break;
			case 211:
				key = 172;
				break;
			case 212:
				key = 185;
				break;
			case 213:
				key = 85;
				break;
			case 214:
				key = 0;
				break;
			case 215:
				key = 69;
				break;
			case 216:
				key = 63;
				break;
			case 217:
				key = 184;
				break;
			case 218:
				key = 88;
				break;
			case 219:
				key = 215;
				break;
			case 220:
				key = 71;
				break;
			case 221:
				key = 43;
				break;
			case 222:
				key = 22;
				break;
			case 223:
				key = 75;
				break;
			case 224:
				key = 20;
				break;
			case 225:
				key = 78;
				break;
			case 226:
				key = 132;
				break;
			case 227:
				key = 38;
				break;
			case 228:
				key = 128;
				break;
			case 229:
				key = 119;
				break;
			case 230:
				key = 164;
				break;
			case 231:
				key = 194;
				break;
			case 232:
				key = 96;
				break;
			case 233:
				key = 230;
				break;
			case 234:
				key = 251;
				break;
			case 235:
				key = 221;
				break;
			case 236:
				key = 246;
				break;
			case 237:
				key = 99;
				break;
			case 238:
				key = 137;
				break;
			case 239:
				key = 4;
				break;
			case 240:
				key = 107;
				break;
			case 241:
				key = 249;
				break;
			case 242:
				key = 134;
				break;
			case 243:
				key = 193;
				break;
			case 244:
				key = 101;
				break;
			case 245:
				key = 240;
				break;
			case 246:
				key = 173;
				break;
			case 247:
				key = 190;
				break;
			case 248:
				key = 198;
				break;
			case 249:
				key = 27;
				break;
			case 250:
				key = 255;
				break;
			case 251:
				key = 47;
				break;
			case 252:
				key = 73;
				break;
			case 253:
				key = 239;
				break;
			case 254:
				key = 147;
				break;
			default:
				key = 174;
				break;
			}
			// The low byte of cipherKey seeds the key for even positions and the next byte seeds
			// odd positions; each has the table key subtracted and is brought back into 0 to 255
			// by adding 256 when negative, so a low byte of 10 with table key 20 gives an even
			// seed of 246.
			int evenKey = (cipherKey & 0xff) - key;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((cipherKey & 0xffff) >>> 8) - key;
			if (oddKey < 0) {
				oddKey += 256;
			}
			// Each character is XORed with the running key for its parity, and that key then
			// becomes the old key rotated right by 3 within 8 bits, XORed with the decoded
			// character, so each result depends on every earlier character of the same parity.
			for (int pos = 0; pos < chars.length; pos++) {
				if (pos % 2 == 0) {
					chars[pos] = (char) (chars[pos] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
				} else {
					chars[pos] = (char) (chars[pos] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
				}
			}
			// Interning lets repeated lookups of the same slot return one shared String instance.
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}

}
