/*
 * Splits a semicolon-separated connection string into property=value pairs, ignoring semicolons
 * inside double quotes. It then rebuilds the string with every value wrapped in quotes and, if a
 * map is given, records each raw pair in it.
 */
package com.esri.arcgis.discovery.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SDEConnectionStringUtil {

	private static String normalizeConnectionString(String connectionString, Map<String, String> options) throws Exception {
		List<String> lines = new ArrayList<>();
		boolean outsideQuotes = true;
		int i = 0;
		int j = 0;
		while(i < connectionString.length()) {
			char ch = connectionString.charAt(i);
			// Each double quote flips the state, so in `a=1;b="x;y"` only the first semicolon
			// splits, giving `a=1` and `b="x;y"`.
			outsideQuotes = ch == '"' ? !outsideQuotes : outsideQuotes;
			if(outsideQuotes && ch == ';') {
				lines.add(connectionString.substring(j, i));
				j = i + 1;
			}
			i++;
		}
		if(j < connectionString.length()) {
			lines.add(connectionString.substring(j));
		}

		StringBuilder sb = new StringBuilder();
		for(i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			int equalsIndex = line.indexOf("=");
			String property = line.substring(0, equalsIndex);
			String value = line.substring(equalsIndex + 1);
			if(options != null) {
				options.put(property, value);
			}
			sb.append(property + "=");
			// Values that already start with a quote pass unchanged, so the example above becomes
			// `a="1";b="x;y"`.
			if(value.startsWith("\"") ) {
				sb.append(value);
			} else {
				sb.append("\"" + value + "\"");
			}
			if(i < lines.size() - 1) {
				sb.append(";");
			}
		}
		return sb.toString();
	}
}
