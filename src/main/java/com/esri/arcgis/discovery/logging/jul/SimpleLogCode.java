package com.esri.arcgis.discovery.logging.jul;

import com.esri.arcgis.discovery.logging.LogCode;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;

/**
 * Simple implementation of a {@link LogCode}.
 * This implementation parses log code and message id.
 * The Java resource bundle system is used to map the message id to a human-readable text message.
 * java.util.logging logger instances use the resource bundle mechanism.
 *
 * This implementation follows the spirit of using the resource bundle Java mechanism while being operational agnostic
 * to Java logging mechanism instances.
 */
public class SimpleLogCode implements LogCode{
    private int code;
    private String messageText;
    private String formattedMessage;
    private Object[] params;
    private String userName;
    private static ResourceBundle messageBundle = null;
    private static String currentContext;

    /**
     * Initializes the message bundle.
     */
    static {
        if(SimpleLogCode.getCurrentContext()!=null){
            SimpleLogCode.setCurrentContext("");
        }
        String messageBundleName = decode("");

        messageBundle = null;
        try {
            messageBundle = ResourceBundle.getBundle(messageBundleName);
        } catch (Exception e) {
            // Noop
        }
    }

    /**
     * Constructor.
     * A log code is composed of a code, a message id and optionally a username.
     *
     * @param messageId message id to send to resource bundle mechanism to obtain the human-readable text message
     * @param params  arguments to pass back to the resource bundle mechanism for obtaining the human readable text message
     */
    public SimpleLogCode(String messageId, Object... params) {
        String ctx=SimpleLogCode.getCurrentContext();
		params(params);
        boolean isMessageTextCalculated=false;

        if(!StringUtils.isEmpty(messageId)){
            int firstSplitId=messageId.indexOf("");
            int secondSplitId=messageId.indexOf("");
            if(firstSplitId > 0){
                try {
                    code = Integer.parseInt(messageId.substring(0, firstSplitId));
                    if (secondSplitId <= 0) {//message id only
                        messageText = messageId.substring(firstSplitId + 1);
                        isMessageTextCalculated = true;
                    }
                    else {
                        if (firstSplitId < secondSplitId) {//message id and username
                            messageText = messageId.substring(firstSplitId + 1, secondSplitId);
                            userName = messageId.substring(secondSplitId + 1);
                            isMessageTextCalculated = ctx == null;
                        }
                        if (!isMessageTextCalculated) {//username and message id
                            messageText = messageId.substring(firstSplitId + 1);
                            userName = messageId.substring(secondSplitId + 1, firstSplitId);
                            isMessageTextCalculated = true;
                        }
                    }
                } catch (Exception e) {
                    // Not a parsable log code, the defaults below apply
                }
            }
        }
        if(!isMessageTextCalculated){
            code = 9000;
            messageText = messageId;
        }
    }
    public static void setMessageBundle(ResourceBundle messageBundle) {
        SimpleLogCode.messageBundle = messageBundle;
    }

    @Override
    public int value (){
        return code;
    }

    @Override
    public String toString() {
        return messageText;
    }

    @Override
    public String message() {
        String ctx=SimpleLogCode.getCurrentContext();
        if (null == formattedMessage) {
            if(messageBundle==null || !messageBundle.containsKey(messageText)){
                formattedMessage = messageText;
            }
            else{
                formattedMessage = MessageFormat.format(messageBundle.getString(messageText), params);
                if(ctx!=null){
                    formattedMessage=messageText;
                }
            }
        }
        return formattedMessage;
    }
    public String username(){
        if(this.userName==null){
            return "";
        }
        return userName;
    }

    public LogCode params(Object... p){
         params = p;
        return this;
    }

    public static void setCurrentContext(String s){
        currentContext=s;
    }

    public static String getCurrentContext(){
        return currentContext;
    }

    /**
     * Restores a string constant that is stored in encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 92;
                    break;
                case 4:
                    key = 90;
                    break;
                case 5:
                    key = 122;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (40 ^ key));
            i++;
        }
        return new String(chars).intern();
    }
}
