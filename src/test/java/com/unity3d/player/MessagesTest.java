/*
 * Tests that new messages, call-state changes and agent notification broadcasts reach the player
 * as messages. phoneData clears the provider's cursor log, registers one provider for both the mms
 * and contacts authorities, and seeds one contact plus an older unread message. Nothing is sent
 * while unityObjectName is unset. Each recorded message is an array whose index 1 is the callback
 * name and index 2 the JSON payload.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.brilerel.vrlib.HomeKeyReceiver;
import com.brilerel.vrlib.ResUtils;
import com.brilerel.vrlib.SmsPhoneMonitor;

import host.Host;
import host.HostTest;
import host.PhoneDataProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MessagesTest extends HostTest {

    private void phoneData() {
        PhoneDataProvider.cursors.clear();
        ProviderInfo info = new ProviderInfo();
        // The semicolon-separated authority list lets a single provider answer both the mms URI
        // and the contacts phone URI.
        info.authority = "mms;com.android.contacts";
        Robolectric.buildContentProvider(PhoneDataProvider.class).create(info);
        ContentValues contact = new ContentValues();
        contact.put("display_name", "Alice");
        // The stored number contains a dash and a space, but the incoming address is digits only.
        // The sender name still resolves, so the lookup matches across that formatting.
        contact.put("data1", "010-1234 5678");
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);
        // Inserted before launch. The test then expects the first reported message to be the newer
        // one inserted after launch.
        ContentValues older = new ContentValues();
        older.put("address", "0109999");
        older.put("date", 1600000000L);
        older.put("read", 0);
        app.getContentResolver().insert(SmsPhoneMonitor.mmsUri, older);
    }

    @Test
    public void unreadMessageReachesUnityWithSender() throws Exception {
        phoneData();
        Host.launch();
        HomeKeyReceiver.unityObjectName = "Game";
        ContentValues unread = new ContentValues();
        unread.put("address", "01012345678");
        unread.put("date", 1700000000L);
        unread.put("read", 0);
        app.getContentResolver().insert(SmsPhoneMonitor.mmsUri, unread);
        idle();
        String[] message = UnityPlayer.messages.get(0);
        assertEquals("smsReceivedCallback", message[1]);
        JSONObject json = new JSONObject(message[2]);
        assertEquals("01012345678", json.getString("messageAdr"));
        assertEquals("Alice", json.getString("messageSender"));
        // The stored date 1700000000 is reported as "1700000000000", which is the value multiplied
        // by 1000.
        assertEquals("1700000000000", json.getString("messageTime"));
        // Exactly two cursors were opened along this path, and every one of them was closed.
        assertEquals(2, PhoneDataProvider.cursors.size());
        for (Cursor cursor : PhoneDataProvider.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void ringingCallReachesUnityWithContactName() throws Exception {
        phoneData();
        Host.launch();
        HomeKeyReceiver.unityObjectName = "Game";
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "01012345678");
        // After an off-hook change followed by a ringing change, exactly one message arrives. It
        // carries status "1" and the contact's name.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "01012345678");
        idle();
        assertEquals(1, UnityPlayer.messages.size());
        String[] message = UnityPlayer.messages.get(0);
        assertEquals("phoneStateCallback", message[1]);
        JSONObject json = new JSONObject(message[2]);
        assertEquals("1", json.getString("status"));
        assertEquals("Alice", json.getString("contactName"));
    }

    @Test
    public void agentNotificationsReachUnityWithTheirType() throws Exception {
        Host.launch();
        // Sent before unityObjectName is set, so this notification is dropped rather than queued.
        app.sendBroadcast(new Intent("com.picovr.agent.notification.phone.sms").putExtra("notificationData", "early"));
        idle();
        HomeKeyReceiver.unityObjectName = "Game";
        app.sendBroadcast(new Intent("com.picovr.agent.notification.low.battery").putExtra("notificationData", "12%"));
        app.sendBroadcast(new Intent("com.picovr.agent.notification.generalization").putExtra("msg_type", 9)
                .putExtra("notificationData", "hello"));
        // The over-heat broadcast carries no data and does not appear in the expected list.
        app.sendBroadcast(new Intent("com.picovr.agent.notification.over.heat"));
        idle();
        // Low battery is reported as type 3 with its data string. The generalization broadcast is
        // reported as type 5 even though its msg_type extra is 9.
        assertEquals(list("Game.notificationCallback({\"type\":3,\"str\":\"12%\"})",
                "Game.notificationCallback({\"type\":5,\"str\":\"hello\"})"), list(unity().toArray()));

        set(ResUtils.class, "root", null);
        // Clearing the loaded root and its flag shows that a locale-change broadcast loads the
        // resources again.
        ResUtils.resLoaded = false;
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        idle();
        assertTrue(ResUtils.resLoaded);
    }
}
