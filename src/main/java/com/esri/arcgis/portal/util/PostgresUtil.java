package com.esri.arcgis.portal.util;

import com.esri.arcgis.discovery.logging.Logger;
import com.esri.arcgis.discovery.logging.LoggerFactory;
import com.esri.arcgis.discovery.util.OSUtil;
import com.esri.arcgis.discovery.util.PathLocator;
import com.esri.arcgis.discovery.util.StringUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 管理PostgreSQL数据库的工具类（初始化、启动、停止、执行命令等）。
 */
public class PostgresUtil
{
    public static Logger logger;
    private final static String[] encodedStrings;
    private final static String[] decodedStrings;

    static{
        String[] strings = new String[87];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\n';
        int pos = -1;
        // 第一组加密字符串
        while (true) {
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            strings[count++] = decodeChunk(chunk, 53);
            if ((pos += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        // 第二组加密字符串
        data = "";
        dataLength = data.length();
        chunkLength = '\u0002';
        pos = -1;
        while (true) {
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            strings[count++] = decodeChunk(chunk, 57);
            if ((pos += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        encodedStrings = strings;
        decodedStrings = new String[87];
        logger = LoggerFactory.getPortalLogger(PathLocator.getDefaultLogHomeDir(), PathLocator.getEtcDir(false), PathLocator.getDefaultStatsDir());
    }

    private static String decodeChunk(final String chunk, final int key) {
        char[] chars = chunk.toCharArray();
        int idx = 0;
        do {
            int mask;
            switch (idx % 7) {
                case 0: mask = 74;break;
                case 1: mask = 83;break;
                case 2: mask = 26;break;
                case 3: mask = 95;break;
                case 4: mask = 107;break;
                case 5: mask = 77;break;
                default: mask = 96;break;
            }
            chars[idx] = (char) (chars[idx] ^ (key ^ mask));
            idx++;
        } while (idx < chars.length);
        return new String(chars).intern();
    }

    private static String decryptString(final int keyA, final int keyB) {
        int decryptKey = (keyA ^ 0x76b5) & 0xffff;
        if (decodedStrings[decryptKey] == null) {
            char[] encChars = encodedStrings[decryptKey].toCharArray();
            int keyBase0;
            switch(encChars[0] & 0xff){
                case 0: keyBase0 = 152;break;
                case 1: keyBase0 = 139;break;
                case 2: keyBase0 = 116;break;
                case 3: keyBase0 = 163;break;
                case 4: keyBase0 = 221;break;
                case 5: keyBase0 = 151;break;
                case 6: keyBase0 = 69;break;
                case 7: keyBase0 = 248;break;
                case 8: keyBase0 = 189;break;
                case 9: keyBase0 = 187;break;
                case 10: keyBase0 = 141;break;
                case 11: keyBase0 = 80;break;
                case 12: keyBase0 = 71;break;
                case 13: keyBase0 = 118;break;
                case 14: keyBase0 = 129;break;
                case 15: keyBase0 = 28;break;
                case 16: keyBase0 = 208;break;
                case 17: keyBase0 = 40;break;
                case 18: keyBase0 = 183;break;
                case 19: keyBase0 = 48;break;
                case 20: keyBase0 = 54;break;
                case 21: keyBase0 = 181;break;
                case 22: keyBase0 = 228;break;
                case 23: keyBase0 = 41;break;
                case 24: keyBase0 = 204;break;
                case 25: keyBase0 = 241;break;
                case 26: keyBase0 = 32;break;
                case 27: keyBase0 = 114;break;
                case 28: keyBase0 = 192;break;
                case 29: keyBase0 = 97;break;
                case 30: keyBase0 = 249;break;
                case 31: keyBase0 = 119;break;
                case 32: keyBase0 = 117;break;
                case 33: keyBase0 = 226;break;
                case 34: keyBase0 = 84;break;
                case 35: keyBase0 = 62;break;
                case 36: keyBase0 = 254;break;
                case 37: keyBase0 = 45;break;
                case 38: keyBase0 = 165;break;
                case 39: keyBase0 = 31;break;
                case 40: keyBase0 = 158;break;
                case 41: keyBase0 = 124;break;
                case 42: keyBase0 = 186;break;
                case 43: keyBase0 = 222;break;
                case 44: keyBase0 = 23;break;
                case 45: keyBase0 = 170;break;
                case 46: keyBase0 = 65;break;
                case 47: keyBase0 = 47;break;
                case 48: keyBase0 = 161;break;
                case 49: keyBase0 = 11;break;
                case 50: keyBase0 = 89;break;
                case 51: keyBase0 = 70;break;
                case 52: keyBase0 = 104;break;
                case 53: keyBase0 = 174;break;
                case 54: keyBase0 = 3;break;
                case 55: keyBase0 = 110;break;
                case 56: keyBase0 = 100;break;
                case 57: keyBase0 = 95;break;
                case 58: keyBase0 = 244;break;
                case 59: keyBase0 = 131;break;
                case 60: keyBase0 = 67;break;
                case 61: keyBase0 = 36;break;
                case 62: keyBase0 = 253;break;
                case 63: keyBase0 = 240;break;
                case 64: keyBase0 = 184;break;
                case 65: keyBase0 = 223;break;
                case 66: keyBase0 = 149;break;
                case 67: keyBase0 = 55;break;
                case 68: keyBase0 = 227;break;
                case 69: keyBase0 = 57;break;
                case 70: keyBase0 = 125;break;
                case 71: keyBase0 = 88;break;
                case 72: keyBase0 = 42;break;
                case 73: keyBase0 = 234;break;
                case 74: keyBase0 = 217;break;
                case 75: keyBase0 = 205;break;
                case 76: keyBase0 = 61;break;
                case 77: keyBase0 = 177;break;
                case 78: keyBase0 = 102;break;
                case 79: keyBase0 = 74;break;
                case 80: keyBase0 = 17;break;
                case 81: keyBase0 = 250;break;
                case 82: keyBase0 = 44;break;
                case 83: keyBase0 = 162;break;
                case 84: keyBase0 = 219;break;
                case 85: keyBase0 = 73;break;
                case 86: keyBase0 = 195;break;
                case 87: keyBase0 = 150;break;
                case 88: keyBase0 = 59;break;
                case 89: keyBase0 = 21;break;
                case 90: keyBase0 = 135;break;
                case 91: keyBase0 = 6;break;
                case 92: keyBase0 = 37;break;
                case 93: keyBase0 = 38;break;
                case 94: keyBase0 = 251;break;
                case 95: keyBase0 = 201;break;
                case 96: keyBase0 = 169;break;
                case 97: keyBase0 = 27;break;
                case 98: keyBase0 = 193;break;
                case 99: keyBase0 = 147;break;
                case 100: keyBase0 = 7;break;
                case 101: keyBase0 = 68;break;
                case 102: keyBase0 = 99;break;
                case 103: keyBase0 = 238;break;
                case 104: keyBase0 = 82;break;
                case 105: keyBase0 = 239;break;
                case 106: keyBase0 = 133;break;
                case 107: keyBase0 = 18;break;
                case 108: keyBase0 = 58;break;
                case 109: keyBase0 = 231;break;
                case 110: keyBase0 = 120;break;
                case 111: keyBase0 = 196;break;
                case 112: keyBase0 = 127;break;
                case 113: keyBase0 = 215;break;
                case 114: keyBase0 = 211;break;
                case 115: keyBase0 = 4;break;
                case 116: keyBase0 = 173;break;
                case 117: keyBase0 = 79;break;
                case 118: keyBase0 = 207;break;
                case 119: keyBase0 = 200;break;
                case 120: keyBase0 = 113;break;
                case 121: keyBase0 = 108;break;
                case 122: keyBase0 = 43;break;
                case 123: keyBase0 = 20;break;
                case 124: keyBase0 = 1;break;
                case 125: keyBase0 = 19;break;
                case 126: keyBase0 = 142;break;
                case 127: keyBase0 = 164;break;
                case 128: keyBase0 = 105;break;
                case 129: keyBase0 = 236;break;
                case 130: keyBase0 = 111;break;
                case 131: keyBase0 = 224;break;
                case 132: keyBase0 = 153;break;
                case 133: keyBase0 = 132;break;
                case 134: keyBase0 = 148;break;
                case 135: keyBase0 = 140;break;
                case 136: keyBase0 = 66;break;
                case 137: keyBase0 = 178;break;
                case 138: keyBase0 = 235;break;
                case 139: keyBase0 = 145;break;
                case 140: keyBase0 = 220;break;
                case 141: keyBase0 = 168;break;
                case 142: keyBase0 = 15;break;
                case 143: keyBase0 = 53;break;
                case 144: keyBase0 = 137;break;
                case 145: keyBase0 = 172;break;
                case 146: keyBase0 = 72;break;
                case 147: keyBase0 = 185;break;
                case 148: keyBase0 = 10;break;
                case 149: keyBase0 = 130;break;
                case 150: keyBase0 = 75;break;
                case 151: keyBase0 = 232;break;
                case 152: keyBase0 = 5;break;
                case 153: keyBase0 = 146;break;
                case 154: keyBase0 = 225;break;
                case 155: keyBase0 = 159;break;
                case 156: keyBase0 = 77;break;
                case 157: keyBase0 = 138;break;
                case 158: keyBase0 = 210;break;
                case 159: keyBase0 = 171;break;
                case 160: keyBase0 = 188;break;
                case 161: keyBase0 = 92;break;
                case 162: keyBase0 = 81;break;
                case 163: keyBase0 = 87;break;
                case 164: keyBase0 = 39;break;
                case 165: keyBase0 = 155;break;
                case 166: keyBase0 = 160;break;
                case 167: keyBase0 = 243;break;
                case 168: keyBase0 = 51;break;
                case 169: keyBase0 = 13;break;
                case 170: keyBase0 = 202;break;
                case 171: keyBase0 = 194;break;
                case 172: keyBase0 = 94;break;
                case 173: keyBase0 = 50;break;
                case 174: keyBase0 = 128;break;
                case 175: keyBase0 = 16;break;
                case 176: keyBase0 = 176;break;
                case 177: keyBase0 = 109;break;
                case 178: keyBase0 = 242;break;
                case 179: keyBase0 = 179;break;
                case 180: keyBase0 = 203;break;
                case 181: keyBase0 = 26;break;
                case 182: keyBase0 = 216;break;
                case 183: keyBase0 = 93;break;
                case 184: keyBase0 = 167;break;
                case 185: keyBase0 = 156;break;
                case 186: keyBase0 = 63;break;
                case 187: keyBase0 = 49;break;
                case 188: keyBase0 = 245;break;
                case 189: keyBase0 = 126;break;
                case 190: keyBase0 = 78;break;
                case 191: keyBase0 = 247;break;
                case 192: keyBase0 = 157;break;
                case 193: keyBase0 = 218;break;
                case 194: keyBase0 = 206;break;
                case 195: keyBase0 = 190;break;
                case 196: keyBase0 = 246;break;
                case 197: keyBase0 = 76;break;
                case 198: keyBase0 = 197;break;
                case 199: keyBase0 = 35;break;
                case 200: keyBase0 = 25;break;
                case 201: keyBase0 = 191;break;
                case 202: keyBase0 = 22;break;
                case 203: keyBase0 = 233;break;
                case 204: keyBase0 = 46;break;
                case 205: keyBase0 = 122;break;
                case 206: keyBase0 = 115;break;
                case 207: keyBase0 = 52;break;
                case 208: keyBase0 = 123;break;
                case 209: keyBase0 = 252;break;
                case 210: keyBase0 = 112;break;
                case 211: keyBase0 = 24;break;
                case 212: keyBase0 = 255;break;
                case 213: keyBase0 = 121;break;
                case 214: keyBase0 = 90;break;
                case 215: keyBase0 = 56;break;
                case 216: keyBase0 = 136;break;
                case 217: keyBase0 = 103;break;
                case 218: keyBase0 = 175;break;
                case 219: keyBase0 = 144;break;
                case 220: keyBase0 = 30;break;
                case 221: keyBase0 = 199;break;
                case 222: keyBase0 = 60;break;
                case 223: keyBase0 = 230;break;
                case 224: keyBase0 = 213;break;
                case 225: keyBase0 = 214;break;
                case 226: keyBase0 = 29;break;
                case 227: keyBase0 = 180;break;
                case 228: keyBase0 = 182;break;
                case 229: keyBase0 = 134;break;
                case 230: keyBase0 = 0;break;
                case 231: keyBase0 = 107;break;
                case 232: keyBase0 = 85;break;
                case 233: keyBase0 = 64;break;
                case 234: keyBase0 = 86;break;
                case 235: keyBase0 = 166;break;
                case 236: keyBase0 = 154;break;
                case 237: keyBase0 = 8;break;
                case 238: keyBase0 = 12;break;
                case 239: keyBase0 = 34;break;
                case 240: keyBase0 = 143;break;
                case 241: keyBase0 = 33;break;
                case 242: keyBase0 = 209;break;
                case 243: keyBase0 = 106;break;
                case 244: keyBase0 = 229;break;
                case 245: keyBase0 = 212;break;
                case 246: keyBase0 = 83;break;
                case 247: keyBase0 = 96;break;
                case 248: keyBase0 = 101;break;
                case 249: keyBase0 = 2;break;
                case 250: keyBase0 = 9;break;
                case 251: keyBase0 = 98;break;
                case 252: keyBase0 = 198;break;
                case 253: keyBase0 = 91;break;
                case 254: keyBase0 = 14;break;
                default: keyBase0 = 237;break;
            }

            int m = keyBase0;
            int n = (keyB & 0xff) - m;
            if (n < 0) {
                n += 256;
            }
            int keyBaseUpper = (((keyB & 0xffff) >>> 8) - m);
            if (keyBaseUpper < 0) {
                keyBaseUpper += 256;
            }
            for (int idx = 0; idx < encChars.length; idx++) {
                if (idx % 2 == 0) {
                    encChars[idx] = (char) (encChars[idx] ^ n);
                    n = ((n >>> 3) | (n << 5)) ^ encChars[idx];
                    n = n & 0xff;
                } else {
                    encChars[idx] = (char) (encChars[idx] ^ keyBaseUpper);
                    keyBaseUpper = ((keyBaseUpper >>> 3) | (keyBaseUpper << 5)) ^ encChars[idx];
                    keyBaseUpper = keyBaseUpper & 0xff;
                }
            }
            decodedStrings[decryptKey] = new String(encChars).intern();
        }
        return decodedStrings[decryptKey];
    }

    /**
     * 在{@code dataDir}中初始化PostgreSQL数据库。
     * 
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录
     * @param user 数据库用户
     * @return String 命令输出
     * @throws Exception 数据目录非空或初始化失败时
     */
    public static String initDB(String dbHomeDir, String dataDir, String user) throws Exception
    {
        File dataFolder = new File(dataDir);
        String results = "";
        try{
      	  if (dataFolder.exists()){
                 if (dataFolder.list().length > 0){
                   throw new Exception(decryptString(30384, -9097)+dataDir+decryptString(30375, 291));
      	         }
      	   }         
    	    ProcessBuilder processBuilder = ProcessUtil.generateShellProcessBuilder(dbHomeDir, File.separator+decryptString(30390, 25809)+File.separator+decryptString(30338, 10484), new String[] { decryptString(30364, 5839), dataDir, decryptString(30340, -23709), decryptString(30336, -16378), decryptString(30392, -2426), user });		    
    		final InputStream in = processBuilder.start().getInputStream();	
    		try {			
    		     results = StreamUtil.readStringFromStream(in);				
    		     in.close();
    		     // 初始化后数据目录仍为空则视为失败
    		     if (!dataFolder.isDirectory() || dataFolder.list().length <= 0){
    			    throw new Exception(decryptString(30356, 5688)+results);            		  
    		       }
    	    }catch(Exception eT){
    		 throw eT;       
    		}finally {
    		 if (in != null) {
                 in.close();
    		    }
    		}
    		String pidPath = (PathFinder.getPidsDir(true) + File.separator + decryptString(30394, 18509)).replaceAll(decryptString(30381, -30507), decryptString(30387, 23349));
      	    PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(dataDir+File.separator+decryptString(30378, 8074), true)));
        	writer.println(decryptString(30351, -7859)+pidPath+"");
        	writer.close();
        } catch (Exception e){            
            throw e;
        }
        return results;
    }
    
    /**
     * 创建数据库{@code dbName}。
     * 
     * @param dbName 数据库名字
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录
     * @param dbPort 数据库端口
     * @param dbUser 数据库用户
     * @return String 命令输出
     * @throws Exception 服务器未运行或命令失败时
     */
    public static String createDB(String dbName,
                                  String dbHomeDir,
                                  String dataDir,
                                  int dbPort,
                                  String dbUser) throws Exception
    {
        String results = "";
        try{
        	/* 确认数据库已启动并且后台运行 */
            try{
              if (!isServerRunning(dbHomeDir, dataDir, dbPort, dbUser))
              {
                 throw new Exception(decryptString(30360, -5058)+dbPort+decryptString(30344, 24392));
              }
            }catch (Exception e){            
              throw e;
            }
            ProcessBuilder processBuilder = ProcessUtil.generateShellProcessBuilder(dbHomeDir, File.separator+decryptString(30390, 25809)+File.separator+decryptString(30463, 14016), new String[] { decryptString(30432, -23107), String.valueOf(dbPort), decryptString(30435, 7798), dbUser, dbName});
    		final InputStream in = processBuilder.start().getInputStream();
    		try {		
    			 results = StreamUtil.readStringFromStream(in);				
    		} finally {
    		 if (in != null) {
               in.close();
    		     }
    		}  
        } catch (Exception e){            
            throw e;
        }
        return results;
    }

    /**
     * 创建数据库超级用户{@code username}并设置其密码{@code password}。
     * 
     * @param username 用户名
     * @param password 密码
     * @param dbName 数据库名字
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录
     * @param dbPort 数据库端口
     * @return String 命令输出
     * @throws Exception 服务器未运行或命令失败时
     */
    public static String createDBSuperUser(String username,
                                           String password,
                                           String dbName,
                                           String dbHomeDir,
                                           String dataDir,
                                           int dbPort) throws Exception
    {
        String query = "";
        String results = null;
        try{
        	/* 确认数据库已启动并且后台运行 */
            try{
              if (!isServerRunning(dbHomeDir, dataDir, dbPort, username))
              {
                 throw new Exception(decryptString(30360, -5058)+dbPort+decryptString(30344, 24392));
              }
            }catch (Exception e){            
              throw e;
            }
                     
            // 名称按标识符、密码按字符串常量转义引号
            String sqlUsername = username.replace("\"", "\"\"");
            String sqlPassword = password.replace("'", "''");
            if (OSUtil.isWindows())
                query = decryptString(30386, -20775)+sqlUsername+decryptString(30399, -934)+sqlPassword+"";   
            else
                query = decryptString(30341, -21859)+sqlUsername+decryptString(30457, 30751)+sqlPassword+"";

            ProcessBuilder processBuilder = ProcessUtil.generateShellProcessBuilder(dbHomeDir, File.separator+decryptString(30390, 25809)+File.separator+decryptString(30363, -13079), new String[] { decryptString(30449, -18282), dbName, decryptString(30432, -23107), String.valueOf(dbPort), decryptString(30435, 7798), username, decryptString(30346, 8245), query});
    		final InputStream inStream = processBuilder.start().getInputStream();	
    		try {	
    			 results = StreamUtil.readStringFromStream(inStream);	
    			 if ((StringUtil.normalize(results, StringUtil.LOWER).contains(decryptString(30369, -22782))) || (StringUtil.normalize(results, StringUtil.LOWER).contains(decryptString(30339, -11022)))) {
                     throw new Exception(decryptString(30343, -11255)+StringUtils.replace(query, sqlPassword, "********")+decryptString(30453, -21468)+results);    					
    			    }
    		} finally {
    		 if (inStream != null) {
                 inStream.close();
    		    }
    		}	
        } catch (Exception e){            
            throw e;
        }
        return results;
    }
    
    /**
     * 使用提供的用户权限执行.sql文件。
     * @param sqlFilePath 要执行的.sql文件
     * @param dbName 数据库名字
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录
     * @param dbPort 数据库端口
     * @param dbUser 数据库用户
     * @return String 命令输出
     * @throws Exception 服务器未运行或执行失败时
     */
    public static String executeSQLFile(String sqlFilePath,
                                        String dbName,
                                        String dbHomeDir,
                                        String dataDir,
                                        int dbPort,
                                        String dbUser) throws Exception
    {
        return executeSQLFile(sqlFilePath, dbName, dbHomeDir, dataDir,
                              dbPort, dbUser, null);
    }
    
    /**
     * 使用提供的用户权限执行.sql文件。
     * @param sqlFilePath 要执行的.sql文件
     * @param dbName 数据库名字
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录
     * @param dbPort 数据库端口
     * @param dbUser 数据库用户
     * @param dbUserPwd 用户密码，可为null
     * @return String 命令输出
     * @throws Exception 服务器未运行或执行失败时
     */
    public static String executeSQLFile(String sqlFilePath,
                                        String dbName, 
                                        String dbHomeDir, 
                                        String dataDir,
                                        int dbPort,
                                        String dbUser,
                                        String dbUserPwd) throws Exception
    {
        String results = null;
        ProcessBuilder processBuilder = null;
        try{
        	/* 确认数据库已启动并且后台运行 */
            try{
            	if (!isServerRunning(dbHomeDir, dataDir, dbPort, dbUser))
              {
                 throw new Exception(decryptString(30380, -8702)+dbPort+decryptString(30398, 15912));
              }
            }catch (Exception e){            
              throw e;
            }
            processBuilder = ProcessUtil.generateShellProcessBuilder(dbHomeDir, File.separator+decryptString(30390, 25809)+File.separator+decryptString(30367, 13030), new String[] {decryptString(30433, 7788), dbName, decryptString(30359, -16191), String.valueOf(dbPort), decryptString(30435, 7798), dbUser, decryptString(30350, 20377), sqlFilePath});    	
            if(dbUserPwd != null)
            {
            	processBuilder.environment().put(decryptString(30461, -13909), dbUserPwd);
            }
            final InputStream inStream = processBuilder.start().getInputStream();
    		try {			
    			 results = StreamUtil.readStringFromStream(inStream);					
    			 if ((StringUtil.normalize(results, StringUtil.LOWER).contains(decryptString(30357, 22806))) || (StringUtil.normalize(results, StringUtil.LOWER).contains(decryptString(30354, -22052)))) {
                     throw new Exception(decryptString(30353, -2553)+sqlFilePath+decryptString(30388, -15108)+results);    					
    			    } 
    	    }catch(Exception eT){
    		 throw eT;
    		}finally {
    		 if (inStream != null) {
                 inStream.close();
    		    }
    		}
        } catch (Exception e){            
            throw e;
        }
        return results;
    }

    /**
     * 执行数据库主目录下的PG实用程序。
     * @param commandName 实用程序名字
     * @param params 命令参数
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录
     * @param dbPort 数据库端口
     * @param dbUserPwd 用户密码，可为null
     * @return String 命令输出
     * @throws Exception 服务器未运行或执行失败时
     */
    public static String executePGCommand(String commandName,
                                          String[] params,
                                          String dbHomeDir, 
                                          String dataDir, 
                                          int dbPort, String dbUserPwd) throws Exception 
    {
        String results = null;
        ProcessBuilder processBuilder = null;
        try{
        	/* 确认数据库已启动并且后台运行 */
        	 try{
               if (!isServerRunning(dbHomeDir, dataDir, dbPort))
               {
                  throw new Exception(decryptString(30360, -5058)+dbPort+decryptString(30344, 24392));
               }
             }catch (Exception e){            
               throw e;
             }
            processBuilder = ProcessUtil.generateShellProcessBuilder(dbHomeDir, File.separator+decryptString(30390, 25809)+File.separator+commandName, params);    	
            if(dbUserPwd != null)
            {
            	processBuilder.environment().put(decryptString(30362, -24899), dbUserPwd);
            }
            final InputStream inStream = processBuilder.start().getInputStream();
    		try {			
    			 results = StreamUtil.readStringFromStream(inStream);					
    			 if ((StringUtil.normalize(results, StringUtil.LOWER).contains(decryptString(30369, -22782))) || (StringUtil.normalize(results, StringUtil.LOWER).contains(decryptString(30339, -11022)))) {
                     throw new Exception(decryptString(30436, 7878)+commandName+decryptString(30374, 7028)+results);    					
    			    } 
    	    }catch(Exception eT){
    		 throw eT;
    		}finally {
    		 if (inStream != null) {
                 inStream.close();
    		    }
    		}
        } catch (Exception e){            
            throw e;
        }
        return results;
    	
    }  
    
    /**
     * 轮换数据库日志文件。
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录
     * @param dbPort 数据库端口
     * @param dbUser 数据库用户
     */
    public static void logRotate(String dbHomeDir, String dataDir, int dbPort, String dbUser) throws Exception
    {
        try{
        	/* 确认数据库已启动并且后台运行 */
            try{
              if (!isServerRunning(dbHomeDir, dataDir, dbPort, dbUser))
              {
                 throw new Exception(decryptString(30360, -5058)+dbPort+decryptString(30344, 24392));
              }
            }catch (Exception e){            
              throw e;
            }
            ProcessBuilder processBuilder = ProcessUtil.generateShellProcessBuilder(dbHomeDir, File.separator+decryptString(30390, 25809)+File.separator+decryptString(30448, 29302), new String[] {decryptString(30376, -1575), decryptString(30364, 5839), dataDir});
            File stderrFile = new File(dbHomeDir+File.separator+decryptString(30455, -13272));
            processBuilder.redirectErrorStream(true);
            processBuilder.redirectOutput(ProcessBuilder.Redirect.appendTo(stderrFile));
            ByteArrayOutputStream errStream = new ByteArrayOutputStream();
            ProcessUtil.waitForProcessExec(processBuilder, errStream);           
            errStream.flush();
            errStream.close();               
        } catch (Exception e){            
            throw e;
        }
    }
    
    /**
     * 启动PostgreSQL服务器。
     * 
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录
     * @param logFilePath 日志文件路径
     * @param dbPort 数据库端口
     */
    public static void startServer(String dbHomeDir, String dataDir, String logFilePath, int dbPort) throws Exception
    {
        try
        {
        	final File file = new File(logFilePath);
        	final File parentDir = file.getParentFile();
        	try {
        		if(!parentDir.exists()) {
        			parentDir.mkdirs();
        		}
        	} catch (Exception e) {
        		throw e;
        	}
      	    ProcessBuilder processBuilder = ProcessUtil.generateShellProcessBuilder(dbHomeDir, File.separator+decryptString(30390, 25809)+File.separator+decryptString(30448, 29302), new String[] {decryptString(30438, -19672), decryptString(30456, 8506), decryptString(30342, -32612)+dbPort+"", decryptString(30364, 5839), dataDir, decryptString(30366, -17730), logFilePath});        	      
            File stderrFile = new File(dbHomeDir+File.separator+decryptString(30455, -13272));
            processBuilder.redirectErrorStream(true);
            processBuilder.redirectOutput(ProcessBuilder.Redirect.appendTo(stderrFile));
            ByteArrayOutputStream errStream = new ByteArrayOutputStream();
            ProcessUtil.waitForProcessExec(processBuilder, errStream);           
            errStream.flush();
            errStream.close();
            
            // 5分钟超时
            long timeout = System.currentTimeMillis() + 300000;

            while(!isServerRunning(dbHomeDir, dataDir, dbPort))
            {
            	try
            	{
	            	if (System.currentTimeMillis() > timeout)
	            	{
	            		throw new Exception(decryptString(30385, -11467)+logFilePath+"");
	            	}
            	}
            	catch(Exception e)
            	{
            		throw e;
            	}
            	Thread.sleep(500);
            }
            
            // 启动服务器后暂停5秒钟
            Thread.sleep(5000);

        }
        catch(Exception e)
        {
            throw e;
        }
    }

    /**
     * 启动PostgreSQL服务器，非Windows系统上为进程设置库路径环境变量。
     * 
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录
     * @param logFilePath 日志文件路径
     * @param dbPort 数据库端口
     * @param path 库路径，可为空
     */
    public static void startServer(String dbHomeDir, String dataDir, String logFilePath, int dbPort, String path) throws Exception
    {
        File file = new File(logFilePath);
        File parentDir = file.getParentFile();
        try {
    		if(!parentDir.exists()) {
    		    parentDir.mkdirs();
    		}
    	  }catch (Exception eT) {
      		throw eT;
    	   } 
        
        try
        {                                                                                                        
             ProcessBuilder processBuilder = ProcessUtil.generateShellProcessBuilder(dbHomeDir, File.separator+decryptString(30390, 25809)+File.separator+decryptString(30448, 29302), new String[] {decryptString(30438, -19672), decryptString(30456, 8506), decryptString(30342, -32612)+dbPort+"", decryptString(30364, 5839), dataDir, decryptString(30366, -17730), logFilePath});    
             Map<String, String> env = new HashMap<String, String>();
             try{
                 if (!OSUtil.isWindows()) {
                 	if(StringUtils.isNotBlank(path)){
                 		env.put(decryptString(30382, -25276), path+""+path+decryptString(30452, 13568)+path+decryptString(30395, 17050));
                 	}
                }
             }catch(Exception eT){
              throw eT;
             }
             if(!env.isEmpty()) {
           	  for(Map.Entry<String, String> entry : env.entrySet()) {
               	   processBuilder.environment().put(entry.getKey(), entry.getValue());
                 }
             }
             File stderrFile = new File(dbHomeDir + File.separator+decryptString(30455, -13272));
             processBuilder.redirectErrorStream(true);
             processBuilder.redirectOutput(ProcessBuilder.Redirect.appendTo(stderrFile));
             ByteArrayOutputStream errStream = new ByteArrayOutputStream();
             ProcessUtil.waitForProcessExec(processBuilder, errStream);           
             errStream.flush();
             errStream.close();

            // 5分钟超时
            long timeout = System.currentTimeMillis() + 300000;

            while(!isServerRunning(dbHomeDir, dataDir, dbPort))
            {
            	try
            	{
	            	if (System.currentTimeMillis() > timeout)
	            	{
	            		throw new Exception(decryptString(30385, -11467)+logFilePath+"");
	            	}
            	}
            	catch(Exception e)
            	{
            		throw e;
            	}
            	Thread.sleep(500);
            }
            
            // 启动服务器后暂停5秒钟
            Thread.sleep(5000);

        }
        catch(Exception e)
        {
            throw e;
        }
    }

    /**
     * 启动PostgreSQL服务器。
     * 
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录
     * @param logFilePath 日志文件路径
     * @param dbPort 数据库端口
     * @param checkReadiness 是否同时测试连接
     */
    public static void startServer(String dbHomeDir, String dataDir, String logFilePath, int dbPort, boolean checkReadiness) throws Exception
    {
        File file = new File(logFilePath);
        File parentDir = file.getParentFile();
        try {
    		if(!parentDir.exists()) {
    		    parentDir.mkdirs();
    		}
    	  }catch (Exception e) {
      		throw e;
    	   } 
        
        try
        {                                                                                                        
             ProcessBuilder processBuilder = ProcessUtil.generateShellProcessBuilder(dbHomeDir, File.separator+decryptString(30393, -5370)+File.separator+decryptString(30451, -11512), new String[] {decryptString(30454, 8076), decryptString(30352, -24984), decryptString(30373, -7707)+dbPort+"", decryptString(30459, -10926), dataDir, decryptString(30379, 9267), logFilePath});    
             File stderrFile = new File(dbHomeDir + File.separator+decryptString(30462, -10279));
             processBuilder.redirectErrorStream(true);
             processBuilder.redirectOutput(ProcessBuilder.Redirect.appendTo(stderrFile));
             ByteArrayOutputStream errStream = new ByteArrayOutputStream();
             ProcessUtil.waitForProcessExec(processBuilder, errStream);           
             errStream.flush();
             errStream.close();

            // 5分钟超时
            long timeout = System.currentTimeMillis() + 300000;

            while(!isServerRunning(dbHomeDir, dataDir, dbPort, checkReadiness))
            {
            	try
            	{
	            	if (System.currentTimeMillis() > timeout)
	            	{
	            		throw new Exception(decryptString(30368, -30512)+logFilePath+"");
	            	}
            	}
            	catch(Exception e)
            	{
            		throw e;
            	}
            	Thread.sleep(500);
            }
            
            // 启动服务器后暂停5秒钟
            Thread.sleep(5000);

        }
        catch(Exception e)
        {
            throw e;
        }
    }

    /**
     * 停止PostgreSQL服务器。
     * 
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录
     * @param dbPort 数据库端口
     */
    public static void stopServer(String dbHomeDir, String dataDir, int dbPort) throws Exception
    {
        try
        {
        	ProcessBuilder processBuilder = ProcessUtil.generateShellProcessBuilder(dbHomeDir, File.separator+decryptString(30390, 25809)+File.separator+decryptString(30448, 29302), new String[] {decryptString(30439, 9385), decryptString(30355, 11555), decryptString(30345, -146), decryptString(30456, 8506), decryptString(30342, -32612)+dbPort+"", decryptString(30364, 5839), dataDir});    	      
            File stderrFile = new File(dbHomeDir+File.separator+decryptString(30455, -13272));
            processBuilder.redirectErrorStream(true);
            processBuilder.redirectOutput(ProcessBuilder.Redirect.appendTo(stderrFile));
            ByteArrayOutputStream errStream = new ByteArrayOutputStream();
            ProcessUtil.waitForProcessExec(processBuilder, errStream);           
            errStream.flush();
            errStream.close();
            
            // 5分钟超时
            long timeout = System.currentTimeMillis() + 300000;
            while(isServerRunning(dbHomeDir, dataDir, dbPort))
            {
            	if (System.currentTimeMillis() > timeout)
            	{
            		throw new Exception("The database server on port "+dbPort+" did not stop within 5 minutes");
            	}
            	Thread.sleep(500);
            }
            
            // 停止服务器后暂停5秒钟
            Thread.sleep(5000);
        }
        catch(Exception e)
        {
             throw e;
        }
    }

    /**
     * 停止PostgreSQL服务器，非Windows系统上为进程设置库路径环境变量。
     * 
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录
     * @param dbPort 数据库端口
     * @param path 库路径，可为空
     */
    public static void stopServer(String dbHomeDir, String dataDir, int dbPort, String path) throws Exception
    {
        try
        { 
        	  ProcessBuilder processBuilder = ProcessUtil.generateShellProcessBuilder(dbHomeDir, File.separator+decryptString(30390, 25809)+File.separator+decryptString(30448, 29302), new String[] {decryptString(30439, 9385), decryptString(30355, 11555), decryptString(30345, -146), decryptString(30456, 8506), decryptString(30342, -32612)+dbPort+"", decryptString(30364, 5839), dataDir});        	      
        	  Map<String, String> env = new HashMap<String, String>();
              try{
                  if (!OSUtil.isWindows()) {
                  	if(StringUtils.isNotBlank(path)){
                  		env.put(decryptString(30365, -19398), path+""+path+decryptString(30372, 6708)+path+decryptString(30437, 2661));
                  	}
                 }
              }catch(Exception eT){
               throw eT;
              }
              if(!env.isEmpty()) {
            	  for(Map.Entry<String, String> entry : env.entrySet()) {
                	   processBuilder.environment().put(entry.getKey(), entry.getValue());
                  }
              }
              File stderrFile = new File(dbHomeDir+File.separator+decryptString(30455, -13272));
              processBuilder.redirectErrorStream(true);
              processBuilder.redirectOutput(ProcessBuilder.Redirect.appendTo(stderrFile));
              ByteArrayOutputStream errStream = new ByteArrayOutputStream();
              ProcessUtil.waitForProcessExec(processBuilder, errStream);           
              errStream.flush();
              errStream.close();
            
              // 5分钟超时
              long timeout = System.currentTimeMillis() + 300000;
              while(isServerRunning(dbHomeDir, dataDir, dbPort))
              {
              	if (System.currentTimeMillis() > timeout)
              	{
              		throw new Exception("The database server on port "+dbPort+" did not stop within 5 minutes");
              	}
              	Thread.sleep(500);
              }
            
            // 停止服务器后暂停5秒钟
            Thread.sleep(5000);
        }
        catch(Exception e)
        {
             throw e;
        }
    }
    
    /**
     * 停止PostgreSQL服务器。
     * 
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录
     * @param dbPort 数据库端口
     * @param checkReadiness 是否同时测试连接
     */
    public static void stopServer(String dbHomeDir, String dataDir, int dbPort, boolean checkReadiness) throws Exception
    {
        try
        {
        	ProcessBuilder processBuilder = ProcessUtil.generateShellProcessBuilder(dbHomeDir, File.separator+decryptString(30390, 25809)+File.separator+decryptString(30448, 29302), new String[] {decryptString(30460, -9854), decryptString(30348, 21800), decryptString(30370, 6049), decryptString(30456, 8506), decryptString(30342, -32612)+dbPort+"", decryptString(30364, 5839), dataDir});    	      
            File stderrFile = new File(dbHomeDir+File.separator+decryptString(30455, -13272));
            processBuilder.redirectErrorStream(true);
            processBuilder.redirectOutput(ProcessBuilder.Redirect.appendTo(stderrFile));
            ByteArrayOutputStream errStream = new ByteArrayOutputStream();
            ProcessUtil.waitForProcessExec(processBuilder, errStream);           
            errStream.flush();
            errStream.close();
            
            // 5分钟超时
            long timeout = System.currentTimeMillis() + 300000;
            while(isServerRunning(dbHomeDir, dataDir, dbPort, checkReadiness))
            {
            	if (System.currentTimeMillis() > timeout)
            	{
            		throw new Exception("The database server on port "+dbPort+" did not stop within 5 minutes");
            	}
            	Thread.sleep(500);
            }
            
            //停止服务器后暂停5秒钟
            Thread.sleep(5000);
        }
        catch(Exception e)
        {
             throw e;
        }
    }

    /**
     * 检查数据目录是否已配置（在初始化数据库之后）。
     * @param dataDir 数据库数据目录路径
     * @return boolean 如果配置数据库则返回true，否则返回false。
     * @throws Exception;
     */
    public static boolean isDBConfigured(String dataDir) throws Exception
    {
        File config = new File(dataDir + File.separator + decryptString(30371, 16729));

        return config.exists();
    }
    
    /**
     * 检查PostgreSQL服务器是否正在运行，可选地测试连接。
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录路径
     * @param dbPort 数据库端口
     * @param checkConnectionStatus 是否测试连接
     * @return boolean 如果服务器正在运行，则为true。
     * @throws Exception;
     */
    public static boolean isServerRunning(String dbHomeDir, String dataDir, int dbPort, boolean checkConnectionStatus) throws Exception
    {
        return isServerRunning(dbHomeDir, dataDir, dbPort, null,checkConnectionStatus);
    }
    
    public static boolean isServerRunning(String dbHomeDir, String dataDir, int dbPort, String dbUser, boolean checkConnectionStatus) throws Exception
    {
        String object = null;
        try {
            ProcessBuilder  processBuilder =  ProcessUtil.generateShellProcessBuilder(dbHomeDir, File.separator+decryptString(30390, 25809)+File.separator+decryptString(30448, 29302), new String[] {decryptString(30397, -12339), decryptString(30456, 8506), decryptString(30342, -32612)+dbPort+"", decryptString(30364, 5839), dataDir});        	      
            Process process = processBuilder.start();
            InputStream input = process.getInputStream();
            object = StreamUtil.readStringFromStream(input);
            input.close();
            process.destroy();
            boolean running = object.toUpperCase().contains(decryptString(30347, -25369))
                    || object.toUpperCase().contains(decryptString(30450, -13007))
                    || object.toLowerCase().contains(decryptString(30337, -18517))
                    || object.toLowerCase().contains(decryptString(30391, -32531));
            if (!running)
            {
               return false;
            }
            if (!checkConnectionStatus)
            {
               return true;
            }

            Thread.sleep(500);
            // 测试连接性
            return isServerReady(dbHomeDir, null, dbPort, dbUser);
            
        } catch(Exception e){
        	throw e;
        }
    }
    
    /**
     * 检查PostgreSQL服务器是否正在运行。
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录路径
     * @param dbPort 数据库端口
     * @return boolean 如果正在运行则为真，否则为假。
     * @throws Exception;
     */
    public static boolean isServerRunning(String dbHomeDir, String dataDir, int dbPort) throws Exception
    {
        return isServerRunning(dbHomeDir, dataDir, dbPort, null, false);
    }
    
    /**
     * 检查PostgreSQL服务器是否正在运行，并以给定用户测试连接。
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录路径
     * @param dbPort 数据库端口
     * @param user 测试连接的用户名
     * @return boolean 如果服务器正在运行，则为true。
     * @throws Exception;
     */
    public static boolean isServerRunning(String dbHomeDir, String dataDir, int dbPort,String user) throws Exception
    {
        return isServerRunning(dbHomeDir, dataDir, dbPort, user,true);
    }

    /**
     * 检查PostgreSQL服务器是否准备好接收命令。
     * @param dbHomeDir 数据库主目录路径
     * @param hostName 连接主机名，可为null
     * @param dbPort 数据库端口
     * @param dbUser 测试连接的用户名，可为null
     * @return boolean 如果服务器响应命令，则为true。
     */
    public static boolean isServerReady(String dbHomeDir, String hostName, int dbPort, String dbUser)
    {
       final String exe = File.separator+decryptString(30390, 25809)+File.separator+decryptString(30389, 15930);
       final ArrayList<String> commandList = new ArrayList<String>();

       if (hostName != null)
       {
          commandList.add(decryptString(30358, -18147));
          commandList.add(hostName);
       }

       if (dbUser != null)
       {
          commandList.add(decryptString(30435, 7798));
          commandList.add(dbUser);
       }

       commandList.add(decryptString(30432, -23107));
       commandList.add(dbPort+"");

       final String[] commands = commandList.toArray(new String[commandList.size()]);     
       try
       {
           Process process = ProcessUtil.generateShellProcessBuilder(dbHomeDir, exe, commands).start();
           int val = process.waitFor();
           int exitVal = process.exitValue();
           StreamUtil.readStringFromStream(process.getInputStream());
           if (val != 0 || exitVal != 0)
           {
             return false;
           } 
           return true;
       }
       catch(Exception e)
       {
            return false;
       }
    }
    
    public static void cleanupPGProcesses()
    {
    	   // 按进程名结束数据库进程
    	   String cmd = decryptString(30377, -26705);
    	   if(!OSUtil.isWindows()) {    		
    		   cmd = decryptString(30396, -4198);
    	   }
    	   try {
    		   ProcessUtil.kill(cmd,"");
    	     } catch(Exception e){
    	   }
    	   
    	   if (!OSUtil.isWindows())
    	   {
    		  // 结束PID文件中记录的进程
    	      try {
    	    	  String pid_location = PathFinder.getPidsDir(false) + File.separator + decryptString(30361, -32517);
    	          File pidFile  = new File(pid_location);
    	          if (pidFile.exists()){
                      ProcessUtil.kill(Integer.parseInt(FileUtil.readFileAsString(pidFile.getAbsolutePath())),"");
                  } 
    	      }catch(Exception eT){
              }
        	   
      	      if(!OSUtil.isWindows()) {
    		    cmd = decryptString(30458, 16618);
    	        try {
    		      ProcessUtil.kill(cmd,"");
    	        } catch(Exception e) {
       	        }
    	      }
    	   }
    }
 
    /**
     * 返回PostgreSQL版本字符串。
     * 
     * @param dbHomeDir 数据库主目录路径
     * @return String PostgreSQL版本字符串
     * @throws Exception;
     */
    public static String getVersion(String dbHomeDir) throws Exception
    {
    	final InputStream in = ProcessUtil.generateShellProcessBuilder(dbHomeDir, File.separator+decryptString(30390, 25809)+File.separator+decryptString(30363, -13079), new String[] { decryptString(30349, 20323) }).start().getInputStream();
    	String version;
        try {
            version = StreamUtil.readStringFromStream(in).trim();
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return version;
    }
    
    /**
     * 重新加载数据库配置。
     * @param dbHomeDir 数据库主目录路径
     * @param dataDir 数据库数据目录
     * @throws IOException;
     * @throws InterruptedException;
     */
    public static void reloadDatabase(String dbHomeDir, String dataDir) throws IOException, InterruptedException
    {
    	ProcessBuilder processBuilder = ProcessUtil.generateShellProcessBuilder(dbHomeDir, File.separator+decryptString(30390, 25809)+File.separator+decryptString(30448, 29302), new String[] {decryptString(30383, -20822), decryptString(30364, 5839), dataDir});    	      
        File stderrFile = new File(dbHomeDir+File.separator+decryptString(30455, -13272));
        processBuilder.redirectErrorStream(true);
        processBuilder.redirectOutput(ProcessBuilder.Redirect.appendTo(stderrFile));
        ByteArrayOutputStream errStream = new ByteArrayOutputStream();
        ProcessUtil.waitForProcessExec(processBuilder, errStream);           
        errStream.flush();
        errStream.close();
        Thread.sleep(3000);

    }
       
}
