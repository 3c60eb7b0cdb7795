/*
 * Hosts the libGDX game in an Android activity and connects it to AdMob ads, Google Analytics,
 * purchases through IABManager and Facebook through SimpleFacebook. The game calls back with
 * integer ids. trackScreen and trackEvent pass their ids to a main-thread Handler, which shows or
 * hides the banner and loads or shows the interstitial. sendMessage maps its ids to Facebook
 * actions and to onInit. Any Facebook action that needs a session sets a pending flag and starts
 * login, and the login listener replays every flag that is set. The ad views, the stillLoading
 * flag, lastScore, the progress dialog and SuperPlatformer's static fields are shared across these
 * paths.
 */
package org.talvedor.alihussainwalaa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.superplatformer.SuperPlatformer;
import com.melvevio.games.superplatformer.fb.Scorer;
import com.melvevio.games.superplatformer.tracker.GameTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Photo;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.entities.Score;
import com.sromku.simple.fb.entities.User;
import com.sromku.simple.fb.listeners.OnInviteListener;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.sromku.simple.fb.listeners.OnScoresListener;
import com.sromku.simple.fb.utils.Attributes;
import com.sromku.simple.fb.utils.PictureAttributes;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import net.shazoappjumsuper.releasedvershazo.MyApplication;

/**
 * Game ids arrive through three methods. trackScreen and trackEvent share the ids that
 * HandlerExtension handles, while sendMessage handles 105 to 113.
 */
public class SuperJumperWorld extends AndroidApplication implements GameTracker{
	private RelativeLayout mainLayout;
	private SuperPlatformer game;
	private AdView adView;
	private RelativeLayout.LayoutParams adParams;
	private InterstitialAd interstitial;
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there. View
	 * changes are therefore made on the UI thread no matter which thread called trackScreen or
	 * trackEvent.
	 */
	private Handler handler = new HandlerExtension();
	private ViewGroup bannerView;
	/**
	 * Set when an interstitial request starts and cleared only when the ad is shown or fails to
	 * load. While it is true, initInterstitial starts no new request.
	 */
	private boolean stillLoading;
	private IABManager iabManager;
	private SimpleFacebook mSimpleFacebook;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	
		// Print out the key hash of the app signature
		try {
		    // For each signing certificate of the package, logs a Base64-encoded SHA digest. Both
		    // lookup failures are ignored, so startup continues.
		    PackageInfo info = getPackageManager().getPackageInfo(
		            "org.talvedor.alihussainwalaa",
		            PackageManager.GET_SIGNATURES);
		    for (Signature signature : info.signatures) {
		        MessageDigest md = MessageDigest.getInstance("SHA");
		        md.update(signature.toByteArray());
		        Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
		    }
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
		
		// Window features must be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		mainLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.main, null);
		setContentView(mainLayout);
		
		game = new SuperPlatformer(this);
		// The game view is added first, so the banner container that showBanner adds later draws
		// above it, at the top centre.
		View gameView = initializeForView(game);
		mainLayout.addView(gameView);
		
		adParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		// This container is the only thing added to or removed from mainLayout. The AdView is
		// placed inside it once the banner loads.
		bannerView = new LinearLayout(this);
		
		Permission[] permissions = new Permission[] {
		        Permission.USER_PHOTOS,
		        Permission.EMAIL,
				Permission.PUBLISH_ACTION,
				Permission.USER_FRIENDS
		};
		// The configuration is installed before the instance is fetched and initialized with this
		// activity.
		SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
		.setAppId(getString(R.string.facebook_app_id))
		.setNamespace("superjumperworld")
		.setPermissions(permissions)
		.build();
		SimpleFacebook.setConfiguration(configuration);
		
		
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		SimpleFacebook.initialize(this);
		
		// Check Facebook login
		if (mSimpleFacebook.isLogin()) {
			// When a session survives from an earlier run, the game is marked logged in and the
			// profile is fetched here, without going through onLoginListener.
			SuperPlatformer.fbHasLoggedIn = true;
			Gdx.app.log("SPA", "already logged in");
			getMyProfile(); 
		}else{
			Gdx.app.log("SPA", "not logged in");
		}
		
	}
	
	/**
	 * Runs only when the game sends message 113. Until then there is no banner and iabManager is
	 * unset, and purchase and onActivityResult both depend on it. The banner is skipped when ads
	 * were removed or the banner id resource is empty.
	 */
	private void onInit(){
		Gdx.app.log("SJW", "onInit");
		
		// Load banner ad
		if(SuperPlatformer.data.isRemoveAd()==false && getString(R.string.admob_banner_id).equals("")==false){
			new AdmobBannerTask().execute(); // go to AdmobBannerTask class
		}
		
		// IAB manager
		iabManager = new IABManager(this);
	}

    @Override
	protected void onStart() {
		super.onStart();
	    // Every start reports the activity to Analytics and sends an app view hit.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	    
	    // Send data for Google analytic
		Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        t.setScreenName("sample-SUPER-CAPTAIN");
        t.enableAdvertisingIdCollection(true);
        t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	@Override
	protected void onRestart()
	{
	super.onRestart();	 
	// Android calls onStart right after onRestart, so a restart sends this hit and also the one
	// from onStart.
	Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
    t.setScreenName("sample-SUPER-CAPTAIN");
    t.enableAdvertisingIdCollection(true);
    t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void onStop() {
	  super.onStop();
	  // Pairs with reportActivityStart in onStart.
	  GoogleAnalytics.getInstance(this).reportActivityStop(this);
	} 
    
    /**
     * The container is added only when it has no parent, because adding a view that already has
     * one throws. Repeated show messages therefore change nothing.
     */
    private void showBanner(){
    	if(SuperPlatformer.data.isRemoveAd()==false){
			Gdx.app.log("SuperPlatformerAndroid", "show banner");
			if(bannerView.getParent()==null){
				mainLayout.addView(bannerView,adParams);
			}
		}
	}
    
    /**
     * Does nothing when ads were removed. The parent check turns repeated hides into no-ops.
     */
    private void hideBanner(){
    	if(SuperPlatformer.data.isRemoveAd()==false){
			Gdx.app.log("SuperPlatformerAndroid", "hide banner");
			if(bannerView.getParent()!=null){
				mainLayout.removeView(bannerView);
			}
    	}
	}
	
	/**
	 * Shows the interstitial only once it is fully loaded, then clears stillLoading so a later
	 * message 3 can load the next one. If it is not loaded yet, this only logs, and a later
	 * message 2 can try again.
	 */
	private void showInterstitials(){
		if(SuperPlatformer.data.isRemoveAd()==false && interstitial!=null){
			Gdx.app.log("SuperPlatformerAndroid", "showInterstitials");
			if(interstitial.isLoaded()){
				interstitial.show();
				stillLoading = false;
			}else{
				Gdx.app.log("SuperPlatformerAndroid", "showInterstitials not loaded yet");
			}
		}
	}

	/**
	 * doInBackground builds the ad and its request, and returns null when the interstitial id
	 * resource is empty. onPostExecute, on the UI thread, starts loading only when the request is
	 * not null.
	 */
	private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest>{
		@Override
		protected AdRequest doInBackground(Void... arg0) {
			AdRequest adRequest = null;
			if(getString(R.string.admob_interstitials_id).equals("")==false){
				Gdx.app.log("SuperPlatformerAndroid", "initInterstitial");
				interstitial=new InterstitialAd(SuperJumperWorld.this);
				interstitial.setAdUnitId(getString(R.string.admob_interstitials_id));
				adRequest = new AdRequest.Builder().build();
			}
			return adRequest;
		}
		
		@Override
		protected void onPostExecute(AdRequest result) {
			if(result!=null){
				// adListener clears stillLoading on failure, so a later message 3 can retry.
				interstitial.loadAd(result);
				interstitial.setAdListener(adListener);
			}
		}
	}
	
	/**
	 * Creates the AdView in doInBackground, then sets it up and loads it in onPostExecute on the
	 * UI thread. The request registers the emulator as a test device.
	 */
	private class AdmobBannerTask extends AsyncTask<Void, Void, AdView>{
		@Override
		protected AdView doInBackground(Void... arg0) {
			Gdx.app.log("SuperPlatformerAndroid", "inside asynctask , loadAdmobBanner");
			return new AdView(SuperJumperWorld.this);
		}
		
		@Override
		protected void onPostExecute(final AdView result) {
			adView = result;
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getString(R.string.admob_banner_id));
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			adView.setAdListener(bannerListener);
			adView.loadAd(adRequest);
		}
	}

	/**
	 * Runs on every banner load. The parent check stops later loads from adding the same AdView
	 * twice. The banner is visible only once showBanner has also put bannerView into mainLayout.
	 */
	private AdListener bannerListener = new AdListener(){
        @Override
        public void onAdLoaded(){
            Gdx.app.log("SuperPlatformerAndroid", "banner loaded");
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if(adView.getParent()==null){
            	bannerView.addView(adView,lp) ;
            }
            super.onAdLoaded();
        }			
	};
	
	/**
	 * Only failure changes state here. After a successful load, stillLoading stays true until
	 * showInterstitials shows the ad.
	 */
	private AdListener adListener = new AdListener(){
		@Override
		public void onAdFailedToLoad(int errorCode) {
			Gdx.app.log("SuperPlatformerAndroid", "onAdFailedToLoad, code = "+errorCode);
			stillLoading = false;
		}
		
		@Override
		public void onAdLoaded() {
			Gdx.app.log("SuperPlatformerAndroid", "onAdLoaded");
		}
	};
	
    /**
     * Ids 1 and 104 hide the banner, and 101 to 103 show it. Id 2 shows the banner and any loaded
     * interstitial, and 3 hides the banner and starts an interstitial load. Other ids are ignored.
     * Example: trackEvent(3) followed later by trackScreen(2) loads one interstitial and then
     * shows it.
     */
    private final class HandlerExtension extends Handler {
         @Override
         public void handleMessage(Message msg) {
        	 if(msg.what == 1){
        		 hideBanner();
        	 }else if(msg.what == 2){
        		 showBanner();
        		 showInterstitials();
             }else if(msg.what == 3){// prepare to show interstitials, hide banner first
            	hideBanner();
            	initInterstitial();
             }else if(msg.what == 102){
            	 showBanner();
             }else if(msg.what == 101){
            	 showBanner();
             }else if(msg.what == 103){
            	 showBanner();
             }else if(msg.what == 104){//hide banner
            	 hideBanner();
             }
         }
     }
    
	/**
	 * Example: two message 3s in a row start only one request, because the first sets
	 * stillLoading.
	 */
	private void initInterstitial(){
		if(SuperPlatformer.data.isRemoveAd()==false && stillLoading==false){
			new AdmobInterstitialsTask().execute();
			stillLoading = true;
		}
	}

	@Override
	public void trackScreen(int id) {		
		Gdx.app.log("SuperPlatformerAndroid", "trackScreen, id="+id);
		// Both tracking methods only forward the id to the handler, and nothing is sent to
		// Analytics here.
		handler.sendEmptyMessage(id);
	}

	@Override
	public void trackEvent(int id) {
		Gdx.app.log("SuperPlatformerAndroid", "trackEvent, id="+id);
		handler.sendEmptyMessage(id);
	}
	
	/**
	 * Each of these flags records an action asked for while logged out. onLoginListener clears it
	 * and runs the action after a successful login.
	 */
	private boolean shareAfterLogin = false;
	/**
	 * Set by viewScores when the score has to be published first. onPublishScoreListener then
	 * fetches the scores.
	 */
	private boolean showScoresAfterSubmit = false;
	private boolean showScoreAfterLogin = false;
	private boolean inviteAfterLogin = false;
	private boolean sharePicAfterLogin = false;
	/**
	 * Highest score published this session. It starts at 0, so message 108 never publishes a total
	 * of 0.
	 */
	private int lastScore = 0;

	@Override
	public void sendMessage(int message) {
		Gdx.app.log("SuperPlatformerAndroid", "sendMessage, id="+message);
		// Id 111 is accepted and does nothing. Ids outside 105 to 113 are only logged.
		if(message==105){// login to fb
			loginToFB(); 
		}else if(message==106){// logout to fb
			logoutFromFB();
		}else if(message==107){// post to fb
			shareToFB();
		}else if(message==108){// submit score to fb
			// Example: with lastScore 0, a total of 120 publishes 120. A later total of 100
			// publishes nothing, and 150 then publishes 150.
			if(SuperPlatformer.totalScore>lastScore){
				lastScore =  SuperPlatformer.totalScore;
				submitScore(lastScore);
			}			
		}else if(message==110){
			inviteFriends();
		}else if(message==109){
			viewScores();
		}else if(message==111){ // no action
		}else if(message==112){
			sharePicture();
		}else if(message==113){
			onInit();
		}
	}
	
	/**
	 * Any dialog already showing is dismissed first. Because this Runnable is already on the UI
	 * thread, hideLoading's runOnUiThread runs at once, so only one dialog is ever tracked.
	 */
	private void showLoading(){
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(progressDialog!=null){
    				hideLoading();
    			}
                 progressDialog = ProgressDialog.show(SuperJumperWorld.this,"","Please wait...", true);
            }
		});
	}

	/**
	 * The null check lets several completion paths call this in any order. Setting the field to
	 * null marks that no dialog is showing.
	 */
	private void hideLoading() {
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	if(progressDialog!=null){
    				progressDialog.dismiss();
    				progressDialog = null;
    			}
            }
		});	
	}

	@Override
	protected void onDestroy() {
		// The AdView is freed before the activity is torn down. adView is null when no banner was
		// ever requested.
		if (adView != null) adView.destroy();
		super.onDestroy();
	}
	
	public void onClick() {
	    Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
	    t.setScreenName("org.talvedor.alihussainwalaa.SuperJumperWorld");
	    t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	/************************IAB service*******************************/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// IABManager sees each result first. Only results it does not consume are passed to the
		// superclass and to SimpleFacebook.
		if(!iabManager.handleActivityResult(requestCode, resultCode, data)){
			super.onActivityResult(requestCode, resultCode, data);
			// Share this  activity result.
		    mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);				
		}	    
	}
	
	@Override
	public void purchase(String sku) {
		Gdx.app.log("SJW", "purchase " + sku);
		iabManager.purchase(sku);
	}
	
	/**********************************Facebook***************************/

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the instance for this activity again on every resume.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
	}

	
	/**
	 * These callbacks only log, so invite results never reach the game.
	 */
	private OnInviteListener onInviteListener = new OnInviteListener(){
	    @Override
	    public void onException(Throwable throwable){
	        Gdx.app.log("SJW", "invite onException " + throwable.toString());
	    }

	    @Override
	    public void onFail(String reason){
	        Gdx.app.log("SJW", "invite onFail " + reason.toString());
	    }

	    @Override
	    public void onCancel(){
	        Gdx.app.log("SJW", "invite oncancel ");
	    }

	    @Override
	    public void onComplete(List<String> friends,
	            String pickerType){
	        Gdx.app.log("SJW", "invite onComplete " + friends.toString() + " " + pickerType);
	    }
	};
	
	private void inviteFriends(){
		// While logged out, this sets inviteAfterLogin and starts login, and onLoginListener calls
		// this method again once isLogin is true.
		if(!mSimpleFacebook.isLogin()){
			// Need login
			inviteAfterLogin = true;
			loginToFB();
			return;
		}		
		Gdx.app.log("SJW", "inviteFriends");
		runOnUiThread(new Runnable() {
            @Override
            public void run() {            		           	
            	mSimpleFacebook.invite("I invite you to use this app", onInviteListener, "");
            }
		});	
	}
	
	/**
	 * Every outcome except onThinking dismisses the progress dialog. Only success notifies the
	 * game.
	 */
	private OnPublishListener sharePicListener = new OnPublishListener() {
        @Override
        public void onComplete(String postId) {
        	Gdx.app.log("SJW", "sharePicListener complete "+postId);    
        	game.sharePicCompleted();
        	hideLoading();
            super.onComplete(postId);
        }

        @Override
        public void onFail(String reason) {
        	Gdx.app.log("SJW", "sharePicListener failed "+reason); 
        	hideLoading();
            super.onFail(reason);
        }  
        
        @Override
        public void onException(Throwable throwable) {                       	
        	Gdx.app.log("SJW", "sharePicListener onException "+throwable.toString());
        	hideLoading();
            super.onException(throwable);
        }
        
        @Override
        public void onThinking() {                       	
        	Gdx.app.log("SJW", "sharePicListener .. mikiirrr.... ");
            super.onThinking();
        }
    };
    
    private void sharePicture(){
    	// While logged out, login runs first and onLoginListener calls this method again through
    	// sharePicAfterLogin.
    	if(!mSimpleFacebook.isLogin()){
			// Need login
    		sharePicAfterLogin = true;
			loginToFB();
			return;
		}
    	
    	 // This reads the screenshot file the game saved to external storage. The progress dialog
    	 // appears right away and is dismissed when the share completes or fails.
    	 runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	// Load the saved screenshot
	            	FileHandle file = Gdx.files.external("sjw_screenshot.png");
	            	
	    			Gdx.app.log("SJW", file.file().toString());

	    			// Decodes the screenshot at full 32-bit ARGB_8888 colour. decodeFile returns
	    			// null when the file is missing or cannot be decoded.
	    			BitmapFactory.Options options = new BitmapFactory.Options();
	    			options.inPreferredConfig = Bitmap.Config.ARGB_8888;			
	    			Bitmap bitmap = BitmapFactory.decodeFile(file.file().toString(), options);
	    			
	    			Photo photo = new Photo.Builder()
	    	    	.setImage(bitmap)
	    	    	.setName("Super Captain Game: I'm here, this is my screen!!")
	    	    	.build();
	    			
	    			mSimpleFacebook.publish(photo, false, sharePicListener);
	            }
			});
    	    	
    	showLoading();
    }
	
	/**
	 * Passes the player's name and picture to the game. Failures are only logged.
	 */
	private OnProfileListener onProfileListener = new OnProfileListener() {
        @Override
        public void onComplete(Profile profile) {        	
            Gdx.app.log("SJW", "profile onComplete ,"+profile.toString());
            game.onProfileReceived(profile.getName(), profile.getPicture());
            super.onComplete(profile);
        }

        @Override
        public void onFail(String reason) {
            Gdx.app.log("SJW", "profile failed ,"+reason);
            super.onFail(reason);
        }       
    };
	
	/**
	 * Listener for the score feed post from shareToFB. It only logs.
	 */
	private OnPublishListener onShareScoreListener = new OnPublishListener() {
        @Override
        public void onComplete(String postId) {
        	Gdx.app.log("SPA", "publish score complete "+postId);    
            super.onComplete(postId);
        }

        @Override
        public void onFail(String reason) {
        	Gdx.app.log("SPA", "publish score failed "+reason); 
            super.onFail(reason);
        }        
    };
    
    /**
     * Turns the leaderboard into at most limit Scorer entries, numbered from 1 in the order
     * received. The list goes to the game straight away, and each picture is filled in later when
     * its profile request completes.
     */
    private OnScoresListener onScoresListener = new OnScoresListener() {
    	
    	private int limit = 10;
        @Override
        public void onComplete(List<Score> scores) {	
        	Array<Scorer> scorers = new Array<Scorer>();
        	int id  = 1;
		   for(final Score score : scores) {
			   // Get user name and score		       
		       final User usr = score.getUser();	       
		       // Each entry takes its rank id, the user's name and the score value.
		       final Scorer scorer = new Scorer(id,usr.getName(),score.getScore());
		       scorers.add(scorer);
		       
		    // Get profile picture
		       	PictureAttributes pictureAttributes = Attributes.createPictureAttributes();
				pictureAttributes.setHeight(60);
				pictureAttributes.setWidth(60);
				pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);
				
				Profile.Properties properties = new Profile.Properties.Builder()
				.add(Profile.Properties.ID)
				.add(Profile.Properties.NAME)
				.add(Profile.Properties.PICTURE, pictureAttributes)
				.build();
					
				// Each callback writes into the Scorer captured for that entry, so pictures may
				// arrive in any order after onScoreReceived.
				mSimpleFacebook.getProfile(usr.getId(), properties, new OnProfileListener(){
						@Override
						public void onComplete(Profile response) {
							Gdx.app.log("SJW", "profile name ="+response.getName());
							Gdx.app.log("SJW", "load profile pic ="+response.getPicture());
							scorer.loadProfilePicture(response.getPicture());
						}        	
		       	});
			   id++;
			   // Example: with 15 scores, entries 1 to 10 are made and the loop breaks right after
			   // the tenth add.
			   if(scorers.size>=limit){
				   break;
			   }
		   }		   
		   game.onScoreReceived(scorers);
           super.onComplete(scores);
        }

        @Override
        public void onFail(String reason) {
        	Gdx.app.log("SPA", "score failed ,"+reason);
            super.onFail(reason);
        }       
        
    };
	
    /**
     * Marks the score as submitted in the game data, so later viewScores calls go straight to
     * getScores. If viewScores asked for it, the scores are fetched now.
     */
    private OnPublishListener onPublishScoreListener = new OnPublishListener() {
        @Override
        public void onComplete(String postId) {
        	Gdx.app.log("SPA", "publish score complete "+postId);
        	SuperPlatformer.data.setScoreHasSubmitted();
            super.onComplete(postId);
            if(showScoresAfterSubmit){
				showScoresAfterSubmit = false;
				getScores();
			}
        }

        @Override
        public void onFail(String reason) {
        	Gdx.app.log("SPA", "publish score failed "+reason);
            super.onFail(reason);
        }
        
    };
    
    /**
     * After login, fetches the profile and tells the game. Each pending action whose flag is set
     * is then replayed, and its flag is cleared first so the replay cannot trigger itself again.
     */
    private OnLoginListener onLoginListener = new OnLoginListener() {
        @Override
        public void onLogin(){
        	Gdx.app.log("SuperPlatformerAndroid", "Logged in");  
           	getMyProfile();
            game.onFBLoggedIn(true);
            
            if(showScoreAfterLogin){
            	showScoreAfterLogin = false;
            	viewScores();
            }
            
            if(shareAfterLogin){
				shareAfterLogin = false;
				shareToFB();
			}
            
            if(inviteAfterLogin){
            	inviteAfterLogin = false;
            	inviteFriends();
            }
            
            if(sharePicAfterLogin){
            	sharePicAfterLogin = false;
            	sharePicture();
            }
        }

        @Override
        public void onNotAcceptingPermissions(Permission.Type type){
            // The failure paths clear only shareAfterLogin. The other pending flags stay set and
            // run after a later successful login.
            shareAfterLogin = false;
        	Gdx.app.log("SuperPlatformerAndroid", String.format("You didn't accept %s permissions", type.name()));
        }

        @Override
        public void onThinking(){
        	Gdx.app.log("SuperPlatformerAndroid", "onThinking");
        }

        @Override
        public void onException(Throwable throwable){
            shareAfterLogin = false;
        	Gdx.app.log("SuperPlatformerAndroid", "onException " + throwable.toString());
        }

        @Override
        public void onFail(String reason){
            shareAfterLogin = false;
        	Gdx.app.log("SuperPlatformerAndroid", "onFail " + reason.toString());
        }
    };

    /**
     * Only a successful logout notifies the game, and the other callbacks only log.
     */
    private OnLogoutListener onLogoutListener = new OnLogoutListener() {
        @Override
        public void onLogout() {
        	Gdx.app.log("SuperPlatformerAndroid", "onLogout");
        	game.onFBLoggedIn(false);
        }

        @Override
        public void onThinking() {
        	Gdx.app.log("SuperPlatformerAndroid", "logout onThinking");
        }

        @Override
        public void onException(Throwable throwable) {
        	Gdx.app.log("SuperPlatformerAndroid", "onException " + throwable.toString());
        }

        @Override
        public void onFail(String reason) {
        	Gdx.app.log("SuperPlatformerAndroid", "logout onFail " + reason.toString());
        }
    };
	
	/**
	 * The leaderboard needs the player's own score published first. isScoreSubmitted decides
	 * between fetching now and publishing totalScore, then fetching from the publish callback.
	 */
	private void viewScores(){
		if(!mSimpleFacebook.isLogin()){
			// need login
			showScoreAfterLogin = true;
			loginToFB();
			return;
		}
		
		if(SuperPlatformer.data.isScoreSubmitted()){
			getScores();
		}else{
			// Need submit score first
			showScoresAfterSubmit = true;
			submitScore(SuperPlatformer.totalScore);
		}
	}
	
	/**
	 * The result arrives through onLoginListener.
	 */
	private void loginToFB(){
		Gdx.app.log("SuperPlatformerAndroid", "loginToFB");
		mSimpleFacebook.login(onLoginListener);
	}
	
	private void logoutFromFB(){
		Gdx.app.log("SuperPlatformerAndroid", "logoutFromFB");
		mSimpleFacebook.logout(onLogoutListener);
	}
	
	private void shareToFB(){
		Gdx.app.log("SJW", "shareToFB");
		
		// While logged out, login runs first and this method is replayed through shareAfterLogin.
		if(!mSimpleFacebook.isLogin()){
			// need login
			shareAfterLogin = true;
			loginToFB();
		}else{
			runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	  // create feed
	            	  String packageName = getApplicationContext().getPackageName();
		        	  // The post carries the current total and a store link built from this
		        	  // package's name.
		        	  Feed feed = new Feed.Builder()
		        	    .setMessage("I scored "+SuperPlatformer.totalScore)
		        	    .setName("Super Captain For Android")
		        	    .setLink("https://play.google.com/store/apps/details?id="+packageName)
		        	    .build();
	            	mSimpleFacebook.publish(feed, onShareScoreListener);
	            }
			});			
		}
	}
	
	private void submitScore(final int score){
		Gdx.app.log("SPA", "submitScore "+score);
		
		// Checks the static SuperPlatformer.fbHasLoggedIn rather than isLogin. When it is false,
		// this returns and nothing is published.
		if(SuperPlatformer.fbHasLoggedIn==false){
			Gdx.app.log("SPA", "cancel, player not logged in ");
			return;
		}
		
		Gdx.app.log("SPA", "proccess submitScore "+score);		
	    runOnUiThread(new Runnable() {
            @Override
            public void run() {
	        	  // The result arrives through onPublishScoreListener.
	        	  Score fbScore = new Score.Builder()
	        	    .setScore(score)
	        	    .build();
	      	      mSimpleFacebook.publish(fbScore, onPublishScoreListener);
	            }
		});		
	}
	
	private void getMyProfile(){
		Gdx.app.log("AJW","getMyProfile");

		// Requests the id, the name and a 60 by 60 square picture, the same shape the leaderboard
		// uses for each player.
		PictureAttributes pictureAttributes = Attributes.createPictureAttributes();
		pictureAttributes.setHeight(60);
		pictureAttributes.setWidth(60);
		pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);
		
		Profile.Properties properties = new Profile.Properties.Builder()
		.add(Profile.Properties.ID)
		.add(Profile.Properties.NAME)
		.add(Profile.Properties.PICTURE, pictureAttributes)
		.build();
		
		mSimpleFacebook.getProfile(properties, onProfileListener);		
	}	
	
    private void getScores(){
    	Gdx.app.log("SPA", "get score ");

	     // Fetches only when the static login flag is set, and the results go to onScoresListener.
	     if(SuperPlatformer.fbHasLoggedIn){
		    runOnUiThread(new Runnable() {
	            @Override
	            public void run() {	            	
	            	mSimpleFacebook.getScores(onScoresListener);
	            }
			});
	     }
	}

}
