// Stand-in for com.salesforce.marketingcloud (not served): keeps the push token and the handed-over pushes.
package com.salesforce.marketingcloud.messages.push;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushMessageManager {

    private volatile String pushToken;
    private final List<RemoteMessage> handledMessages = new ArrayList<>();

    /**
     * The stand-in's own rule: a push is Marketing Cloud's when its data has "_sid" = "SFMC".
     */
    public static boolean isMarketingCloudPush(RemoteMessage message) {
        return message != null && "SFMC".equals(message.getData().get("_sid"));
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPushToken() {
        return pushToken;
    }

    /** Records a Marketing Cloud push and returns true; any other message is refused with false. */
    public boolean handleMessage(RemoteMessage message) {
        if (!isMarketingCloudPush(message)) {
            return false;
        }
        synchronized (handledMessages) {
            handledMessages.add(message);
        }
        return true;
    }

    /** The pushes handled so far, for runs to read. */
    public List<RemoteMessage> getHandledMessages() {
        synchronized (handledMessages) {
            return Collections.unmodifiableList(new ArrayList<>(handledMessages));
        }
    }
}
