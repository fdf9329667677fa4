/*
 * Turns each incoming SMS broadcast into an AncsMessage and hands it to the AncsClient singleton
 * through sendNotification. onReceive first requires that ProfileManager has the SMS action
 * enabled, that AncsClient holds a subscription for it and that the intent has extras. It then
 * decodes the PDUs and resolves each sender through lookupContactName. Name, body, body length,
 * timestamp and the subscription's negative action label are each encoded as UTF-8 attributes by
 * getUtf8Bytes.
 */
package com.melratec.bluetooth.ibridge.Ancs;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.melratec.bluetooth.ibridge.ProfileManager;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SMSReceiver extends BroadcastReceiver{
	// Get name for a particular phone number
	
	private String lookupContactName(Context context, String addr)
	{
		if (TextUtils.isEmpty(addr))
			return null;

		String name = null;
		Cursor cursor = null;
		ContentResolver cr = context.getContentResolver();
		String[] columns = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME};
		try{
			// Uri.encode keeps characters such as '+' or spaces in the number from breaking the
			// filter path.
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(addr));
			cursor = cr.query(uri, columns, null, null, null);
		}catch(Exception e){
			e.printStackTrace();
			// If the first lookup throws, the legacy provider is queried with the same columns. If
			// that also throws, cursor stays null and the method returns null.
			try{
				// Fall back to the legacy contacts provider
				@SuppressWarnings("deprecation")
				Uri uri = Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL, Uri.encode(addr));
				cursor = cr.query(uri, columns, null, null, null);
			}catch(Exception e1){
				e1.printStackTrace();
				cursor = null;
			}
		}


		if(cursor != null)
		{
			// Only the first matching row is used. Index 1 is DISPLAY_NAME in the columns array.
			if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
				name = cursor.getString(1);
			}else{
				name = null;
			}
			cursor.close();
		}
		// If any error happened, or found no name which matched with phonenumber
		// then name would be still null, the caller falls back to the phonenumber

		return name;
	}

	/**
	 * A null argument throws NullPointerException, so each caller checks for null before calling.
	 * The result is null only when the catch runs.
	 */
	public static byte[] getUtf8Bytes(String in) {
		byte[] utf8 = null;
		try {
			utf8 = in.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return utf8;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		AncsSubscription subscr = AncsClient.getInstance().getSubscription("android.provider.Telephony.SMS_RECEIVED");

		Log.i("SMSReceiver", "[Broadcast]"+intent.getAction());

		ProfileManager profileManager=ProfileManager.getInstance(null);

		// A null ProfileManager is treated the same as a disabled app, and nothing is sent.
		if(profileManager==null || !profileManager.isAppEnabled("android.provider.Telephony.SMS_RECEIVED"))
		{
			Log.i("SMSReceiver", "ignor");
			return;
		}

		
		if (subscr == null || bundle == null) {
			Log.i("SMSReceiver", "android.provider.Telephony.SMS_RECEIVED not in write list!");
			return;
		}
		{
			// Each element of the "pdus" extra is one raw PDU. Each decoded message gets its own
			// notification.
			Object[] pdus = (Object[]) bundle.get("pdus");
			SmsMessage[] msgs = new SmsMessage[pdus.length];

			for (int i=0; i<pdus.length; i++)
			{
            	msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
            }


			for(int i = 0; i < msgs.length; i++)
			{
				SmsMessage msg = msgs[i];

				String name = null;
				String phoneNumber = msg.getDisplayOriginatingAddress();					

				if (phoneNumber != null)
				{
					name = lookupContactName(context, phoneNumber);
				}else
				{
					Log.i("SMSReceiver", "Sender name is unknown");
				}

				//get SMS body
				String message = msg.getMessageBody();

				//get SMS date-time

				Date date = new Date(msg.getTimestampMillis()); 
				// The timestamp is rendered in the default time zone as eight date digits, 'T',
				// six time digits, a colon and three millisecond digits.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss:SSS");  
				String ds = sdf.format(date);

				AncsMessage data=new AncsMessage();

				data.eventId = 0 ;
				data.eventFlags = 16 ;
				data.categoryId = 4;
				data.addAttribute((byte) 0 , getUtf8Bytes("android.provider.Telephony.SMS_RECEIVED"));



				// The sender attribute falls back from contact name to number to the literal
				// "unknown".
				if(name!=null)
				{
					data.addAttribute((byte) 1, getUtf8Bytes(name));
				}else
				if(phoneNumber!=null)
				{
					data.addAttribute((byte) 1, getUtf8Bytes(phoneNumber));
				}else
				{
					data.addAttribute((byte) 1, getUtf8Bytes("unknown"));
				}


				if(message!=null)
				{
					// The length is counted in UTF-16 chars, not in UTF-8 bytes. For example,
					// "Hello" gives "5".
					data.addAttribute((byte) 4, getUtf8Bytes(String.format("%d",message.length())));
					data.addAttribute((byte) 3, getUtf8Bytes(message));
				}
				if(ds!=null)
				{
					data.addAttribute((byte) 5, getUtf8Bytes(ds));
				}				
				if(subscr.negativeActionLabel!=null)
				{
					data.addAttribute((byte) 7, getUtf8Bytes(subscr.negativeActionLabel));
				}
				AncsClient.getInstance().sendNotification(data);
			}
		}
	}
}
