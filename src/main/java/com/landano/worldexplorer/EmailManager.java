/*
 * Builds prefilled email drafts and hands them to the platform's share chooser: a recommendation
 * in HTML or plain text, a contact message and a newsletter request. Each public entry point
 * assembles a subject and body, then delegates to one of three senders that wrap an ACTION_SEND
 * intent in Intent.createChooser. The HTML and contact senders launch through the shared
 * MyApp.theContext, while the plain-text sender uses the caller's Context. When no app can handle
 * the intent, ActivityNotFoundException is caught and a short Toast is shown instead.
 */
package com.landano.worldexplorer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.Toast;

public class EmailManager {

	public static void openRecommendEmail(){

		String emailBody="<html>" +
				"<br/>"+
				"I use a wonderful travel guide. You should really download it:";

		emailBody+="<br/><br/><a href='http://play.google.com/store/apps/details?id=com.example.worldexplorer360en'>World Explorer for Android</a> <br/><br/>If you have an iPhone/iPad: "+ 
				"<a href='http://itunes.apple.com/app/idYOUR_IOS_APP_ID?mt=8' >World Explorer for iPhone/iPad</a>"+

				"<br/><br/>Other apps by the same developer:<br/>" +
				"+ <a href='https://play.google.com/store/apps/developer?id=Example%20Developer'>Android apps</a><br/>"+
				"+ <a href='https://itunes.apple.com/artist/idYOUR_ARTIST_ID'>iPhone/iPad apps</a><br/>"+
				"+ <a href='http://itunes.apple.com/fr/artist/example-developer/idYOUR_MAC_ARTIST_ID?mt=12'>apps for Mac computers</a><br/>"+
				"+ <a href='http://www.windowsphone.com/en-us/search?q=example-developer'>Windows Phone apps</a>" ;

		emailBody+="</html>";

		// sendEmailWithSubjectAndBody passes this markup through Html.fromHtml, so the anchors
		// reach the mail app as styled links in a Spanned rather than as raw tags.
		sendEmailWithSubjectAndBody("Wonderful app to download!", emailBody);

	}

	public static void openRecommendEmailNoHtml(Context aContext){

		String emailBody="";

		// This body goes out as text/plain, so newlines take the place of the br tags and links
		// are written as bare URLs.
		emailBody+="\nI use a wonderful travel app. You should download it:";

		emailBody+="\n\n" +
				"http://play.google.com/store/apps/details?id=com.example.worldexplorer"+
				"\n\n" +
				"If you have an iPhone/iPad:"+ 
				"\n\n"+
				"http://itunes.apple.com/app/idYOUR_IOS_APP_ID"+
				"\n\n" +
				"\n" +
				"Other apps by the same developer:" + 
				"\n\n" +
				"For Android: https://links.example/android-apps"+  
				"\n\n" +
				"For iPhone/iPad: " +
				"\nhttps://links.example/ios-apps" + 
				"\n\n" +
				"For Mac computers: " + 
				"\nhttp://links.example/mac-apps" + 
				"\n\n" +
				"For Windows Phone: " +
				"\nhttps://www.microsoft.com/fr-fr/store/p/guide-mondial-world-explorer/YOUR_WINDOWS_APP_ID" ;

		sendEmailWithSubjectAndBodyNoHtml(aContext,"","Wonderful app to download!", emailBody);

	}


	/**
	 * Unlike the HTML sender, this one uses the caller's Context and also reports a missing mail
	 * app through AGTools.trackAction before showing the Toast.
	 */
	public static void sendEmailWithSubjectAndBodyNoHtml(Context context, String emailaddress,String emailTitle, String emailText) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 

		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,emailTitle); 
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,emailText);  
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,emailaddress);
		try {
			context.startActivity(Intent.createChooser(emailIntent, "Email:"));
		} catch (android.content.ActivityNotFoundException ex) {
			String message="No email app installed.";
			AGTools.trackAction("EmailManager", message, "0", 0);
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}


	}


	/**
	 * Has no Context parameter, so MyApp.theContext must already be set when openRecommendEmail
	 * runs.
	 */
	private static void sendEmailWithSubjectAndBody(String emailTitle, String emailText){

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,emailTitle); 
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(emailText));

		try {
			MyApp.theContext.startActivity(Intent.createChooser(emailIntent, "Email:"));
		}
		catch (ActivityNotFoundException ex){
			Toast.makeText(MyApp.theContext, "No email app installed.", Toast.LENGTH_SHORT).show();
		}

	}

	public static void openContactEmail() {

		String appName=MyApp.theContext.getResources().getString(R.string.app_name_short);
		// For a marketPlace of "store" the subject reads "About <short name> for Android (store)";
		// the body repeats both values and adds the free or paid label.
		String emailTitle="About "+ appName+" for Android ("+MyApp.marketPlace+")";

		String freeOrPaidString="free version";
		if(MyApp.hasPaid){
			freeOrPaidString="paid version";
		}
		
		String emailBody="Hi,\n\nI use '"+ appName+"' for Android ("+MyApp.marketPlace+", "+freeOrPaidString+")" +
				", I want to inform you...\n\n";

		sendMail("contact@developer.example", emailTitle,emailBody,"There are no email clients installed. Please, contact us by another mean at contact@developer.example");

	}


	/**
	 * Records a tracking event on every call, even when no mail app is found, and on failure shows
	 * the caller's error text.
	 */
	private static void sendMail(String recipientAdress, String emailTitle, String emailBody, String emailErrorMessage) {
		AGTools.trackAction("AboutActivity", "sendMail", "NoLabel", 0);

		Intent i = new Intent(android.content.Intent.ACTION_SEND);  
		i.setType("text/plain");
		// EXTRA_EMAIL is given as a one-element String array, the form ACTION_SEND defines for
		// recipients.
		i.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{recipientAdress});

		i.putExtra(android.content.Intent.EXTRA_SUBJECT,emailTitle); 
		i.putExtra(android.content.Intent.EXTRA_TEXT,emailBody);      
		// This second setType replaces text/plain, so the chooser is built for message/rfc822,
		// which limits it to apps that handle email messages.
		i.setType("message/rfc822");

		try {  
			MyApp.theContext.startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (android.content.ActivityNotFoundException ex) {  

			Toast.makeText(MyApp.theContext, emailErrorMessage, 
					Toast.LENGTH_SHORT).show();  
		}

	}

	public static void openNewsLetterEmail() {

		// Shares sendMail with openContactEmail; only the subject and body differ.
		sendMail("contact@developer.example", "World Explorer - Newsletter subscription",

		"Hello,\n\nI'd like to subscribe to your newsletter.\n\nPlease add my email to your listing.\n\nSent from World Explorer for Android."
				,"There are no email clients installed. Please, contact us by another mean at contact@developer.example");

	}


}
