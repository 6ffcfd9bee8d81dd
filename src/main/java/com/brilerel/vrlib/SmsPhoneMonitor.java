/*
 * Watches the MMS provider and passes each new unread message to the SmsListener objects as a JSON
 * object. The constructor builds the content observer, a broadcast receiver and a call-state
 * listener, and adds the context as a listener when it implements SmsListener. registerSmsReceiver
 * attaches all three and unregisterSmsReceiver detaches them, so the two calls go in pairs on the
 * same instance. On each provider change the observer reads the newest unread row, looks up the
 * sender through findContactNames and hands the result to every listener in the list, but only
 * while the player activity reports isActivated.
 */
package com.brilerel.vrlib;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayerNativeActivityPico;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SmsPhoneMonitor {
	public static final Uri mmsUri = Telephony.Mms.CONTENT_URI;
	List<SmsListener> listeners;
	public Context context;
	public Handler handler;

	public SmsPhoneMonitor(Context context) {
		this.smsObserver = new SmsObserver(this.handler);
		this.receiver = new NotificationReceiver(this);
		this.context = context;
		this.listeners = new ArrayList<>();
		this.handler = new Handler();
		// The context becomes a listener only when it implements SmsListener; otherwise the list
		// starts empty, and messages are still built but reach no one.
		if (context instanceof SmsListener) {
			this.listeners.add((SmsListener) context);
		}
	}

	/**
	 * Scans every phone row in the contacts provider, strips spaces and hyphens from each number,
	 * and keeps the names whose number then equals address exactly. For example, a stored "555
	 * 123-4567" becomes "5551234567" and matches that address, but it does not match
	 * "+15551234567". A null address matches nothing. Being static and synchronized, concurrent
	 * lookups run one at a time.
	 */
	public static synchronized List<String> findContactNames(Context context, String address) {
		String[] projection = new String[]{"display_name", "data1"};
		List<ContactEntry> contactEntries = new ArrayList<>();
		ContentResolver cr = context.getContentResolver();
		List<String> names = new ArrayList<>();

		try (Cursor people = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)) {
			if (people != null) {
				while(people.moveToNext()) {
					String number = people.getString(people.getColumnIndex("data1"));
					String name = people.getString(people.getColumnIndex("display_name"));
					ContactEntry contact = new ContactEntry(number, name);
					contact.stripFormatting();
					if (address != null && address.equals(contact.getNumber())) {
						Log.d("SmsPhoneMonitor", "find the person: " + contact.toString());
						contactEntries.add(contact);
					}
				}
			}

			// Names are copied only after the scan finishes, so an exception during the scan, such
			// as a contact row with a null number, leaves the list empty rather than partial.
			for (ContactEntry contactEntry : contactEntries) {
				names.add(contactEntry.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return names;
	}

	public class SmsObserver extends ContentObserver {
		public SmsObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// When the player activity is not active the change is dropped, not queued, so
			// messages that arrive in the background never reach the listeners.
			if (!UnityPlayerNativeActivityPico.isActivated) {
				Log.d("SmsPhoneMonitor", "Background app return");
			} else {
				Log.d("SmsPhoneMonitor", "selfChange = " + selfChange);
				String[] projection = new String[]{" * from pdu where read = 0 order by date DESC --"};
				Cursor c = SmsPhoneMonitor.this.context.getContentResolver().query(SmsPhoneMonitor.mmsUri, projection, null, null, null);
				if (c != null) {
					Log.d("SmsPhoneMonitor", "c.getCount() = " + c.getCount());
					if (c.moveToFirst()) {
						String address = c.getString(c.getColumnIndex("address"));
						// The date column holds seconds, so it is scaled to milliseconds; a stored
						// 5 becomes 5000.
						long date = c.getLong(c.getColumnIndex("date")) * 1000L;
						Log.d("SmsPhoneMonitor", "addr = " + address + " date = " + date);
						List<String> senders = SmsPhoneMonitor.findContactNames(SmsPhoneMonitor.this.context, address);
						String messageSender;
						// With no matching contact the sender is an empty string; with several
						// matches, the first name found is used.
						if (senders.size() == 0) {
							messageSender = "";
						} else {
							messageSender = senders.get(0);
						}

						Log.d("SmsPhoneMonitor", "messageSender = " + messageSender);
						String messageBody = "";
						JSONObject mJsonObject = new JSONObject();

						// Each value is joined to an empty string, so a null address is written as
						// the text "null" and the time is stored as a decimal string, not a
						// number. The body is always empty.
						try {
							mJsonObject.put("messageAdr", "" + address);
							mJsonObject.put("messageSender", "" + messageSender);
							mJsonObject.put("messageTime", "" + date);
							mJsonObject.put("messageBody", "" + messageBody);
						} catch (Exception e) {
							e.printStackTrace();
						}

						for (SmsListener listener : SmsPhoneMonitor.this.listeners) {
							listener.onSmsReceived(mJsonObject);
						}
					}
					c.close();
				} else {
					Log.d("SmsPhoneMonitor", "cursor is null");
				}
			}
		}
	}

	/**
	 * Registers one receiver for the agent notification actions and for locale changes, the
	 * observer of new messages and the call state listener. Call unregisterSmsReceiver with the
	 * same context to undo it.
	 */
	public void registerSmsReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.picovr.agent.notification.generalization");
		intentFilter.addAction("com.picovr.agent.notification.phone.sms");
		intentFilter.addAction("com.picovr.agent.notification.phone.call");
		intentFilter.addAction("com.picovr.agent.notification.third.msg");
		intentFilter.addAction("com.picovr.agent.notification.low.battery");
		intentFilter.addAction("com.picovr.agent.notification.over.heat");
		intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
		this.context.registerReceiver(this.receiver, intentFilter);
		// Passing true also reports changes to URIs below the MMS root, so a change to any single
		// message triggers onChange.
		this.context.getContentResolver().registerContentObserver(mmsUri, true, this.smsObserver);
		((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private long lastEventTime = 0L;
	BroadcastReceiver receiver;

	/**
	 * All three detach calls share one try block, so if unregisterReceiver throws, for example
	 * because registerSmsReceiver was never called, the observer and the call-state listener stay
	 * attached.
	 */
	public void unregisterSmsReceiver() {
		try {
			this.context.unregisterReceiver(this.receiver);
			this.context.getContentResolver().unregisterContentObserver(this.smsObserver);
			((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

  private SmsPhoneMonitor.SmsObserver smsObserver;

	PhoneStateListener phoneListener = new PhoneStateHandler(this);

	public static class ContactEntry {
		private String name;
		private String number;

		public ContactEntry(String pNumber, String pName) {
			this.name = pName;
			this.number = pNumber;
		}

		/**
		 * Removes only spaces and hyphens; parentheses, dots and a leading plus stay, and a null
		 * number throws NullPointerException.
		 */
		public void stripFormatting() {
			this.number = this.number.replaceAll(" ", "");
			this.number = this.number.replaceAll("-", "");
		}

		public String getName() {
			return this.name;
		}

		public String getNumber() {
			return this.number;
		}

		@Override
		public String toString() {
			return this.name + " : " + this.number;
		}
	}

	public interface SmsListener {
		void onSmsReceived(JSONObject message);

		void onPhoneStateChanged(int state, String phoneNumber, List<String> contactNames);
	}
}
