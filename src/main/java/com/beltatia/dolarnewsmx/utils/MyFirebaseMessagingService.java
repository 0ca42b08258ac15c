/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a big-picture news
 * notification that opens MainActivity. onMessageReceived reads a default story from the payload
 * keys. When a "hora" key is present, it swaps in an alternative story chosen by the interest code
 * stored for that hour slot, then splits long text into a title and a body. Notifico downloads the
 * story image synchronously, builds the notification and a back-stack PendingIntent that carries
 * the story as a tilde-joined string, and posts it under a random id. The steps pass state through
 * instance fields, so picture, bGrande and notificationManager must be set before Notifico runs.
 * DameMisIntereses fills the same three interest fields from a server response instead of from
 * preferences.
 */
package com.beltatia.dolarnewsmx.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.TaskStackBuilder;

import com.beltatia.dolarnewsmx.R;
import com.beltatia.dolarnewsmx.activities.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";
    private static final String IMAGE_URL_EXTRA = "imageUrl";
    private static final String NOTIFICATION_ID_EXTRA = "notificationId";

    /**
     * URL of the image to show. onMessageReceived copies it from the chosen payload's image key,
     * and Notifico loads from this field rather than from its cImagen parameter.
     */
    String picture;
  /**
   * Big picture that Notifico downloads; it is overwritten on each message.
   */
  Bitmap bmp;
  /**
   * Large icon that onMessageReceived decodes from the launcher drawable before each Notifico
   * call.
   */
  Bitmap bGrande;

  /**
   * Assigned in onMessageReceived and read by both setupChannels and Notifico. If Notifico runs
   * before any message has set it, it throws inside its try and only logs.
   */
  private NotificationManager notificationManager;
  private static final String ADMIN_CHANNEL_ID = "admin_channel";
public int k_corrida = 1;
/**
 * Interest codes for the hour slots "830", "1230" and "1820", in that order. The value 1 keeps the
 * default story. DameMisInteresesV2 fills them from preferences and DameMisIntereses from the
 * server.
 */
public int nMi_interes1 = 1;
public int nMi_interes2 = 1;
public int nMi_interes3 = 1;
public int k_hora = 830;
    /**
     * Device identifier that DameMisIntereses reads from preferences; an empty value means no
     * server request is made.
     */
    String cAdId = "";
    public String cLaFuenteHabitual = "";
    public String cLaNoticiaHabitual = "";
    public String cUrlImagenLaNoticia = "";
    public String cLaNoticiaDeFoto  = "";
    public String cUrlNoticiaHabitual = "";
    public String cLaDescripcionDeFoto = "";

  @Override
  public void onNewToken(@NonNull String s) {
      // Only logs the refreshed registration token; nothing here sends it anywhere.
      super.onNewToken(s);
      Log.e("NEW_TOKEN",s);
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {

      // setupChannels registers the channel only when notificationManager is non-null. On the
      // first message this call therefore does nothing, and the repeated call after the assignment
      // below creates the channel. On later messages both calls run, and registering an existing
      // channel id again does not duplicate it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          setupChannels();
      }
      notificationManager =
              (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        setupChannels();
      }
    Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    // Get message sent by server.
    String title_message = "Dolar News";
    // All six default keys must be present. get returns null for a missing key, and toString then
    // throws outside any try, so no notification is shown. The body and the title both start from
    // "noticia".
    String body_message = remoteMessage.getData().get("noticia").toString();
    String cFuente = remoteMessage.getData().get("fuente").toString();
    String cTitulo = remoteMessage.getData().get("noticia").toString();
    String cUrlDetalle = remoteMessage.getData().get("url").toString();
    String cImagen = remoteMessage.getData().get("imagen").toString();
    String cDescripcion = remoteMessage.getData().get("descripcion").toString();

      // Everything in this block is optional. A missing "hora" key or a missing alternative key
      // throws, and the empty catch keeps whatever was assigned before the throw. A partial swap
      // is therefore possible, for example a new body with the old source.
      try {
          String cHora = remoteMessage.getData().get("hora").toString();
          if (cHora != null) {
              // Loads the three slot interest codes from preferences; each one defaults to 1.
              DameMisInteresesV2();
              int nInteresCategoria = 1;

              // Maps the hour string to its slot, and any other hour keeps nInteresCategoria at 1
              // and the default story. Example: hora "1230" with mi_interes_2 stored as 12 selects
              // the keys n_12, f_12, u_12, i_12 and d_12.
              if (cHora.equals("830")) {
                  nInteresCategoria = nMi_interes1;
              }
              if (cHora.equals("1230")) {
                  nInteresCategoria = nMi_interes2;
              }
              if (cHora.equals("1820")) {
                  nInteresCategoria = nMi_interes3;
              }

              // Only codes 2, 3, 5, 6, 12, 14 and 15 have alternative keys, so any other code,
              // including 1, leaves the default story. As with "noticia", the n_ key feeds both
              // the body and the title.
              if (nInteresCategoria == 2) {
                  body_message = remoteMessage.getData().get("n_2").toString();
                  cFuente = remoteMessage.getData().get("f_2").toString();
                  cTitulo = remoteMessage.getData().get("n_2").toString();
                  cUrlDetalle = remoteMessage.getData().get("u_2").toString();
                  cImagen = remoteMessage.getData().get("i_2").toString();
                  cDescripcion = remoteMessage.getData().get("d_2").toString();
              }
              if (nInteresCategoria == 3) {
                  body_message = remoteMessage.getData().get("n_3").toString();
                  cFuente = remoteMessage.getData().get("f_3").toString();
                  cTitulo = remoteMessage.getData().get("n_3").toString();
                  cUrlDetalle = remoteMessage.getData().get("u_3").toString();
                  cImagen = remoteMessage.getData().get("i_3").toString();
                  cDescripcion = remoteMessage.getData().get("d_3").toString();
              }
              if (nInteresCategoria == 5) {
                  body_message = remoteMessage.getData().get("n_5").toString();
                  cFuente = remoteMessage.getData().get("f_5").toString();
                  cTitulo = remoteMessage.getData().get("n_5").toString();
                  cUrlDetalle = remoteMessage.getData().get("u_5").toString();
                  cImagen = remoteMessage.getData().get("i_5").toString();
                  cDescripcion = remoteMessage.getData().get("d_5").toString();
              }
              if (nInteresCategoria == 6) {
                  body_message = remoteMessage.getData().get("n_6").toString();
                  cFuente = remoteMessage.getData().get("f_6").toString();
                  cTitulo = remoteMessage.getData().get("n_6").toString();
                  cUrlDetalle = remoteMessage.getData().get("u_6").toString();
                  cImagen = remoteMessage.getData().get("i_6").toString();
                  cDescripcion = remoteMessage.getData().get("d_6").toString();
              }
              if (nInteresCategoria == 12) {
                  body_message = remoteMessage.getData().get("n_12").toString();
                  cFuente = remoteMessage.getData().get("f_12").toString();
                  cTitulo = remoteMessage.getData().get("n_12").toString();
                  cUrlDetalle = remoteMessage.getData().get("u_12").toString();
                  cImagen = remoteMessage.getData().get("i_12").toString();
                  cDescripcion = remoteMessage.getData().get("d_12").toString();
              }
              if (nInteresCategoria == 14) {
                  body_message = remoteMessage.getData().get("n_14").toString();
                  cFuente = remoteMessage.getData().get("f_14").toString();
                  cTitulo = remoteMessage.getData().get("n_14").toString();
                  cUrlDetalle = remoteMessage.getData().get("u_14").toString();
                  cImagen = remoteMessage.getData().get("i_14").toString();
                  cDescripcion = remoteMessage.getData().get("d_14").toString();
              }
              if (nInteresCategoria == 15) {
                  body_message = remoteMessage.getData().get("n_15").toString();
                  cFuente = remoteMessage.getData().get("f_15").toString();
                  cTitulo = remoteMessage.getData().get("n_15").toString();
                  cUrlDetalle = remoteMessage.getData().get("u_15").toString();
                  cImagen = remoteMessage.getData().get("i_15").toString();
                  cDescripcion = remoteMessage.getData().get("d_15").toString();
              }
          }

      } catch (Exception e) {

      }


      // Notifico loads its image from this field, so it must be set from the final cImagen before
      // the call below.
      picture=cImagen;

      // Long text: the leading words become the title, the rest stays as the body.
      if (body_message.length()>37){
          title_message = body_message.substring(0, 32) + "FFF";
          String[] search = title_message.split(" ");
          // replace drops every occurrence of the last token in the title, not only the final one.
          title_message = title_message.replace(search[search.length - 1], "");
          // replace removes every occurrence of the title text, so if the same words appear again
          // later in the body they are removed there too.
          body_message = body_message.replace(title_message,"");

      }
   // Decoded again on each message and used by Notifico as the large icon.
   bGrande = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);


    // From here cTitulo keeps the full story text for the intent extra, while body_message is the
    // possibly shortened display text.
    Notifico( title_message,  body_message,
            cFuente,
            cTitulo,
            cUrlDetalle,
            cImagen,
            cDescripcion);

      // Runs only after Notifico returns, and Notifico blocks on the image download, so these
      // lines appear once posting has finished or failed.
      Log.d(TAG, "From: " + remoteMessage.getFrom());
      Log.d(TAG, "Notification Message Body: " + remoteMessage.getData().get("noticia").toString());

      Log.d("push ","push pusheaaaaa  ");

  }

    /**
     * Builds and posts one notification. Besides its parameters, it reads the picture and bGrande
     * fields and the notificationManager field, which the caller must have set. Any exception,
     * including a failed image load, is logged and ends the method without posting anything.
     */
    public void Notifico(String title_message, String body_message, String cFuente, String cTitulo, String cUrlDetalle, String cImagen, String cDescripcion) {
        // The random value, from 0 to 59999, is used both as the notification id and as the
        // PendingIntent request code. Distinct request codes keep each notification's extras apart
        // under FLAG_UPDATE_CURRENT. A repeated value replaces the earlier notification and its
        // intent extras.
        Random rand = new Random();

        int nRandom = rand.nextInt(60000);

        try {
            // Picasso's get() loads synchronously and returns the bitmap on the calling thread;
            // Firebase delivers onMessageReceived off the main thread. If the download throws,
            // control goes to the catch and nothing is posted, so a notification appears only when
            // its image loads.
            bmp = Picasso.get().load(picture).get();

            Notification.Builder notyBuilder;

            notyBuilder = new Notification.Builder(this);

            // When expanded, the big-picture style shows bmp with the same title and with the body
            // as summary text; when collapsed, the content title and text set below are shown.
            Notification.BigPictureStyle v_notyStyle = new Notification.BigPictureStyle();
            v_notyStyle = v_notyStyle.bigPicture(bmp);
            v_notyStyle = v_notyStyle.setBigContentTitle(title_message);
            v_notyStyle = v_notyStyle.setSummaryText(body_message);
            notyBuilder.setStyle(v_notyStyle);
            notyBuilder.setContentTitle(title_message);
            notyBuilder.setContentText(body_message);
            notyBuilder.setLargeIcon(bGrande);
            notyBuilder.setSmallIcon(R.drawable.icon_noti);
            // Channel ids exist only from Android O on. The channel posted to carries the light
            // and vibration settings from setupChannels only if this resource equals
            // "default_channel_id", the id setupChannels registers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notyBuilder.setChannelId(getResources().getString(R.string.default_notification_channel_id));
            }

            // Sent as the idnoticia extra; here it is always the literal "vacio".
            String cTextoDeLaNoticiaHabitual = "vacio";

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // Packs the story as source~title~url~image~description. HTML line breaks and newlines
            // in the title and description become spaces, so the string stays on one line. No
            // field is escaped, so a "~" inside a field adds an extra separator for whoever splits
            // the string.
            String cLaNoticia = cFuente + "~" + cTitulo.replace("<br />", " ").replace("<br>", " ").replace("\n"," ") + "~" + cUrlDetalle + "~" + cImagen + "~" + cDescripcion.replace("<br />", " ").replace("<br>", " ").replace("\n"," ").replace("\n"," ");
            intent.putExtra("string_noticia", cLaNoticia);
            intent.putExtra("page_url", cUrlDetalle);
            intent.putExtra("desde", "noti");
            intent.putExtra("idnoticia", cTextoDeLaNoticiaHabitual);

            // The task stack puts any parent activities declared for MainActivity in the manifest
            // before it, so Back from the opened story follows that hierarchy.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(intent);
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(nRandom, PendingIntent.FLAG_UPDATE_CURRENT);

            notyBuilder.setContentIntent(pendingIntent);
            // Only the default sound is requested on the notification itself, and auto-cancel
            // removes the notification once it is tapped.
            notyBuilder.setDefaults(Notification.DEFAULT_SOUND);
            notyBuilder.setAutoCancel(true);

            notificationManager.notify(nRandom, notyBuilder.build());
        } catch(Exception c) {
            // Any failure above lands here, from the image download to a null notificationManager,
            // so the message is dropped after logging.
            Log.e(TAG, "Notification not posted", c);

        }

    }



    /**
     * Creates a high-importance channel with red lights and vibration. On Android O and later, a
     * notification posted to a channel that does not exist is not shown, which is why
     * onMessageReceived calls this before posting.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminChannelName = "Default Channel";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel adminChannel;
        adminChannel = new NotificationChannel("default_channel_id", adminChannelName, importance);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        // Skipped while notificationManager is still null, which is the case on the first call in
        // onMessageReceived.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }

    /**
     * Reads the three slot interest codes saved in the default shared preferences. An unset key
     * gives 1, which keeps the default story.
     */
    public void DameMisInteresesV2() {
        nMi_interes1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("mi_interes_1", 1);
        nMi_interes2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("mi_interes_2", 1);
        nMi_interes3 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("mi_interes_3", 1);
    }

    public void DameMisIntereses() {
    	// Resets all three codes to 1 first, so the default story stays when the request fails or
    	// names no known category.
    	nMi_interes1 = 1;
    	nMi_interes2 = 1;
    	nMi_interes3 = 1;

    	// Without a stored DEVICE_ID no request is made and the defaults stay.
    	cAdId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("DEVICE_ID", "");

    	if (cAdId.isEmpty()) {
    		nMi_interes1 = 1;
    		nMi_interes2 = 1;
    		nMi_interes3 = 1;
    	} else {
    		DefaultHttpClient httpclient = new DefaultHttpClient();
            // The target is the adserver string resource plus "/ind001.php". The request runs over
            // the network on the calling thread, so this method must not run on Android's main
            // thread.
            HttpPost httppost = new HttpPost(getResources().getString(R.string.adserver) + "/ind001.php");

            HttpParams httpParameters = new BasicHttpParams();
	        // Only the connection timeout is set, at 10 seconds; no read timeout is set here, so a
	        // slow response can block longer.
	        int timeoutConnection = 10000;
	        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // The request is executed by this client, which carries the timeout parameters.
            DefaultHttpClient client = new DefaultHttpClient(httpParameters);

           	try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                // Sends the form fields t and identificador, URL-encoded, in the POST body.
                nameValuePairs.add(new BasicNameValuePair("t", "YOUR_API_TOKEN"));
                nameValuePairs.add(new BasicNameValuePair("identificador", cAdId ));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Any failure while connecting or reading reaches the outer empty catch, which
                // leaves whatever codes were already set.
                HttpResponse response = client.execute(httppost);

                InputStream inputStream = response.getEntity().getContent();

                BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));

                String line = "";

                // Each response line is handled on its own, so a later matching line overwrites
                // the codes set by an earlier one.
                while ((line = rd.readLine()) != null) {
                    try {
                    	String[] resultado;
                    	// Fields 0, 1 and 2 of a "~"-separated line map to slots 1, 2 and 3.
                    	// Example:
                    	// "indUltimosNDiasCantidadClicsNotaTecnologia~indUltimosNDiasCantidadClicsNotaPolitica~x"
                    	// sets nMi_interes1 to 12 and nMi_interes2 to 2, and the unmatched third
                    	// field leaves nMi_interes3 unchanged.
                    	resultado = line.split("~");
                   		// Category names map to codes 2 through 26 in the order listed.
                   		// onMessageReceived has alternative payload keys for only some of these
                   		// codes and falls back to the default story for the rest.
                   		if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaPolitica")) {
                   	        nMi_interes1 = 2;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaEconomia")) {
                   	        nMi_interes1 = 3;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaInternacionales")) {
                   	        nMi_interes1 = 4;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaPoliciales")) {
                   	        nMi_interes1 = 5;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaEspectaculos")) {
                   	        nMi_interes1 = 6;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaCine")) {
                   	        nMi_interes1 = 7;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaTV")) {
                   	        nMi_interes1 = 8;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaTeatro")) {
                   	        nMi_interes1 = 9;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaMusica")) {
                   	        nMi_interes1 = 10;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaElPais")) {
                   	        nMi_interes1 = 11;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaTecnologia")) {
                   	        nMi_interes1 = 12;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaCultura")) {
                   	        nMi_interes1 = 13;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaSociedad")) {
                   	        nMi_interes1 = 14;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaDeportes")) {
                   	        nMi_interes1 = 15;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaFutbol")) {
                   	        nMi_interes1 = 16;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaBasquet")) {
                   	        nMi_interes1 = 17;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaTenis")) {
                   	        nMi_interes1 = 18;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaBox")) {
                   	        nMi_interes1 = 19;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaAutomovilismo")) {
                   	        nMi_interes1 = 20;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaHockey")) {
                   	        nMi_interes1 = 21;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaRugby")) {
                   	        nMi_interes1 = 22;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaGimnasia")) {
                   	        nMi_interes1 = 23;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaHandball")) {
                   	        nMi_interes1 = 24;
                   	    }
                   	    if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaRural")) {
                   	        nMi_interes1 = 25;
                   	    }
                        if (resultado[0].equals("indUltimosNDiasCantidadClicsNotaTurismo")) {
                            nMi_interes1 = 26;
                        }

                        // A line with fewer than two fields throws here, after field 0 has already
                        // been applied. The inner catch logs it and moves on to the next line.
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaPolitica")) {
                            nMi_interes2 = 2;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaEconomia")) {
                            nMi_interes2 = 3;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaInternacionales")) {
                            nMi_interes2 = 4;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaPoliciales")) {
                            nMi_interes2 = 5;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaEspectaculos")) {
                            nMi_interes2 = 6;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaCine")) {
                            nMi_interes2 = 7;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaTV")) {
                            nMi_interes2 = 8;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaTeatro")) {
                            nMi_interes2 = 9;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaMusica")) {
                            nMi_interes2 = 10;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaElPais")) {
                            nMi_interes2 = 11;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaTecnologia")) {
                            nMi_interes2 = 12;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaCultura")) {
                            nMi_interes2 = 13;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaSociedad")) {
                            nMi_interes2 = 14;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaDeportes")) {
                            nMi_interes2 = 15;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaFutbol")) {
                            nMi_interes2 = 16;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaBasquet")) {
                            nMi_interes2 = 17;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaTenis")) {
                            nMi_interes2 = 18;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaBox")) {
                            nMi_interes2 = 19;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaAutomovilismo")) {
                            nMi_interes2 = 20;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaHockey")) {
                            nMi_interes2 = 21;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaRugby")) {
                            nMi_interes2 = 22;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaGimnasia")) {
                            nMi_interes2 = 23;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaHandball")) {
                            nMi_interes2 = 24;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaRural")) {
                            nMi_interes2 = 25;
                        }
                        if (resultado[1].equals("indUltimosNDiasCantidadClicsNotaTurismo")) {
                            nMi_interes2 = 26;
                        }

                        // A line with exactly two fields throws here, after slots 1 and 2 have
                        // already been updated.
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaPolitica")) {
                            nMi_interes3 = 2;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaEconomia")) {
                            nMi_interes3 = 3;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaInternacionales")) {
                            nMi_interes3 = 4;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaPoliciales")) {
                            nMi_interes3 = 5;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaEspectaculos")) {
                            nMi_interes3 = 6;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaCine")) {
                            nMi_interes3 = 7;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaTV")) {
                            nMi_interes3 = 8;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaTeatro")) {
                            nMi_interes3 = 9;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaMusica")) {
                            nMi_interes3 = 10;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaElPais")) {
                            nMi_interes3 = 11;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaTecnologia")) {
                            nMi_interes3 = 12;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaCultura")) {
                            nMi_interes3 = 13;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaSociedad")) {
                            nMi_interes3 = 14;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaDeportes")) {
                            nMi_interes3 = 15;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaFutbol")) {
                            nMi_interes3 = 16;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaBasquet")) {
                            nMi_interes3 = 17;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaTenis")) {
                            nMi_interes3 = 18;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaBox")) {
                            nMi_interes3 = 19;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaAutomovilismo")) {
                            nMi_interes3 = 20;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaHockey")) {
                            nMi_interes3 = 21;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaRugby")) {
                            nMi_interes3 = 22;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaGimnasia")) {
                            nMi_interes3 = 23;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaHandball")) {
                            nMi_interes3 = 24;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaRural")) {
                            nMi_interes3 = 25;
                        }
                        if (resultado[2].equals("indUltimosNDiasCantidadClicsNotaTurismo")) {
                            nMi_interes3 = 26;
                        }
                    } catch(Exception ce) {
                        // Logs the failed line and continues the loop, so one malformed line does
                        // not stop the rest of the response from being read.
                        Log.d("notcheckr", "notificacionChequer Server Error " + ce.getMessage().toString());
                    }
                }

       	    } catch (Exception ex) {
       	    }

    	}
    }


}
