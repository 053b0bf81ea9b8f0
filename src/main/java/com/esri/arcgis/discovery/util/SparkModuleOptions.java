/*
 * Builds a fixed list of option strings once, at class load, and exposes it joined by spaces or as
 * an array. The static block reads encoded text in length-prefixed chunks and XORs each chunk back
 * into characters. It collects thirteen results and stores them in a fixed reordering.
 */
package com.esri.arcgis.discovery.util;

public class SparkModuleOptions {

	private static final String[] moduleOptions;

	static {
		// Decodes the option strings when the class is loaded
		String[] decoded = new String[13];
		String[] options = null;
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char chunkLength = '6';
		int pos = -1;
		outer:
		while(true) {
			int key = 21;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while(true) {
				char[] chars = chunk.toCharArray();
				int j = 0;
				do {
					int mask;
					switch(j % 7) {
						case 0:
							mask = 101;
							break;
						case 1:
							mask = 125;
							break;
						case 2:
							mask = 82;
							break;
						case 3:
							mask = 20;
							break;
						case 4:
							mask = 87;
							break;
						case 5:
							mask = 39;
							break;
						default:
							mask = 101;
							break;
					}
					// Chunks from the first encoded source use key 21 and those from the second
					// use 126; mask cycles with the character position modulo 7.
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				} while(j < chars.length);
				String value = new String(chars).intern();
				decoded[count++] = value;
				pos += chunkLength;
				if(pos < length) {
					// The code of the character after a chunk gives the length of the next chunk.
					chunkLength = encoded.charAt(pos);
					if(stage != 0) {
						continue outer;
					}
				} else if(stage == 0) {
					options = new String[] { decoded[1], decoded[4], decoded[9], decoded[6], decoded[12], decoded[10],
							decoded[5], decoded[0], decoded[2], decoded[11], decoded[3], decoded[8], decoded[7] };
					break outer;
				} else {
					encoded = "";
					length = encoded.length();
					chunkLength = ',';
					pos = -1;
				}
				key = 126;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
		moduleOptions = options;
	}

	public static String defaultModuleOptions() {
		return String.join(" ", moduleOptions);
	}

	public static String[] defaultModuleOptionsList() {
		// Returns the shared static array itself, so changing an element changes later results of
		// both methods.
		return moduleOptions;
	}
}
