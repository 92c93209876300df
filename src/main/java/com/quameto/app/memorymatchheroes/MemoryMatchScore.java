package com.quameto.app.memorymatchheroes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.esotericsoftware.minlog.Log;
import com.google.ads.AdView;
import com.quameto.app.memorymatch.library.R;
import com.quameto.app.memorymatchheroes.model.Advertise;
import com.quameto.app.memorymatchheroes.model.Score;
import com.quameto.app.memorymatchheroes.persistence.Data;
import com.quameto.app.memorymatchheroes.util.Util;

import java.util.ArrayList;
import java.util.Collections;

public class MemoryMatchScore extends Activity{
	private static final String TAG = MemoryMatchScore.class.getSimpleName();
	
	private Context ctx;
	private Resources res;
	private MemoryMatchInterface mmi; // Used by all activities. THE puppen master

	/**
	 * Appended to each name to pad it visually out toward the score column; the view is expected
	 * to cut off the overflow.
	 */
	private String dots = "...........................................................................................";

	private LinearLayout llTop;
	private TextView tvScore;
	private TextView tvGameLevel;
	private boolean markList;

	private ArrayList<Score> scoreList;
	
	//Resource ids of the name and value views of each score row
	private int[] scoreNameID = {R.id.scoreName0, R.id.scoreName1, R.id.scoreName2, R.id.scoreName3, R.id.scoreName4, R.id.scoreName5,  R.id.scoreName6,  R.id.scoreName7,  R.id.scoreName8,  R.id.scoreName9};
	private TextView[] tvScoreName = new TextView[scoreNameID.length];
	private int[] scoreValueID = {R.id.scoreValue0, R.id.scoreValue1, R.id.scoreValue2, R.id.scoreValue3, R.id.scoreValue4, R.id.scoreValue5,  R.id.scoreValue6,  R.id.scoreValue7,  R.id.scoreValue8,  R.id.scoreValue9};
	private TextView[] tvScoreValue = new TextView[scoreValueID.length];
	
	private ImageView ivResetScore;
	private ImageView ivChangeLevel;
	private ImageView ivPlayAgain;
	private RelativeLayout rlAdView;
	private AdView adView;
	private Advertise ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		if (mmi == null){
			mmi = MemoryMatchInterface.getInstance();
			mmi.setAppCtx(ctx.getApplicationContext());
		}
		Log.set(mmi.getLogLevel());
		Log.debug(TAG, "onCreate()");

		res = ctx.getResources();

		//Make the activity full screen
		if (!Log.DEBUG)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		//Request a left icon in the title bar on older Android versions
		int sdkVersion = Build.VERSION.SDK_INT;
		// The left icon feature must be requested before setContentView, and its drawable set
		// after it.
		if (sdkVersion <= Build.VERSION_CODES.GINGERBREAD_MR1){
			requestWindowFeature(Window.FEATURE_LEFT_ICON);
		}
		setContentView(R.layout.score);

		//Set the title bar icon
		if (sdkVersion <= Build.VERSION_CODES.GINGERBREAD_MR1)
			getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,R.drawable.bt_show_matched);

		llTop = (LinearLayout) findViewById(R.id.llTop);

		tvScore = (TextView) llTop.findViewById(R.id.tvScore);
		tvGameLevel = (TextView) llTop.findViewById(R.id.tvGameLevel);

		ivResetScore = (ImageView) llTop.findViewById(R.id.ivResetScore);
		ivChangeLevel = (ImageView) llTop.findViewById(R.id.ivChangeLevel);
		ivPlayAgain = (ImageView) llTop.findViewById(R.id.ivPlayAgain);

		rlAdView = (RelativeLayout) llTop.findViewById(R.id.rlAdView);

		ad = new Advertise(ctx);
		adView = ad.startAdView(adView, rlAdView, false);
		mmi.loadSounds(ctx);
		tvGameLevel.setText("Game Level: "
				+ (mmi.getGameLevel() + 1)
				+ " ("
				+ mmi.gameLevelMatrix[mmi.getGameLevel()][0]
						+ "x"
				+ mmi.gameLevelMatrix[mmi.getGameLevel()][1] + ")");

		for (int i = 0; i < scoreNameID.length; i++) {
			tvScoreName[i] = (TextView) llTop.findViewById(scoreNameID[i]);
			tvScoreName[i].setText("");
			tvScoreValue[i] = (TextView) llTop.findViewById(scoreValueID[i]);
			tvScoreValue[i].setText("");
		}

		scoreList = new ArrayList<Score>();
		// This is the list for the current level only. On a load failure the score is shown but
		// nothing is saved.
		boolean ret = Data.loadList(scoreList, mmi.getGameLevel(), ctx);
		if (!ret) {
			tvScore.setTextColor(Color.YELLOW);
			tvScore
					.setText(res.getString(R.string.your_score) + " "
							+ new String(Util.getChrono(mmi.getGameTime()))
							+ res.getString(R.string.keep_training));
			toastMsg(res.getString(R.string.io_error));
		} else { //Everthing is fine in the memory
			markList = false;
			if (scoreList.size() > 0) {
				// Only index 0 is compared before sorting, so this relies on the stored list
				// already being sorted ascending, where a lower time is better.
				if (mmi.getGameTime() < scoreList.get(0).getScore()) { //Best Score
					addNewScore();
					tvScore.setText(res.getString(R.string.congrat_best));
					markList = true;
				} else if ((mmi.getGameTime() >= scoreList.get(scoreList.size()-1).getScore()) && (scoreList.size() >= 10) ){//No top ten Score, because not less than time of the last one in the full list
					tvScore.setTextColor(Color.YELLOW);
					tvScore.setText(res.getString(R.string.your_score) + " "
							+ new String(Util.getChrono(mmi.getGameTime()))
							+ res.getString(R.string.keep_training));
					markList = false;
				} else {// Top ten score
					addNewScore();
					tvScore.setText(res.getString(R.string.congrat_top));
					markList = true;
				}
			} else {
				addNewScore();
				tvScore.setText(res.getString(R.string.congrat_top));
				markList = true;
			}
			// Sort first, then trim, so the slowest entries are dropped. Up to eleven entries can
			// exist before the trim.
			Collections.sort(scoreList);// It is needed to order the list every time that we add a new entrance and before to save the list.
			// Removing top ten exceeding values
			while (scoreList.size() > 10)
				scoreList.remove(scoreList.size() - 1);
			//Fill the score screen
			for (int i = 0; i < scoreList.size(); i++) {
				// A score of zero hides its row.
				if (scoreList.get(i).getScore() == 0) {
					tvScoreName[i].setVisibility(TextView.GONE);
					tvScoreValue[i].setVisibility(TextView.GONE);
				} else {
					tvScoreName[i].setText(scoreList.get(i).getPlayerName()
							+ dots);
					tvScoreValue[i].setText(new String(Util
							.getChrono(scoreList.get(i).getScore())));
					// The name is compared by reference, so this relies on the saved entry holding
					// the same String object as mmi. markList limits the highlight to the first
					// matching row.
					if (mmi.getGameTime() == scoreList.get(i).getScore()
							&& mmi.getPlayerName() == scoreList.get(i)
									.getPlayerName() && markList) {
						markList = false;// If there are two players with the same name and score
						tvScoreName[i].setTextColor(Color.YELLOW);
						tvScoreValue[i].setTextColor(Color.YELLOW);
					}
				}
			}

			// The saved list replaces what was stored, including any trimming done above.
			ret = Data.saveList(scoreList, ctx);
			if (!ret)
				toastMsg(res.getString(R.string.io_error));
		}
	}

	// Adds the result of the current game to the score list
	private void addNewScore() {
		Log.debug(TAG, "addNewScore()");
		Score score = new Score();
		score.setGameLevel(mmi.getGameLevel());
		score.setPlayerName(mmi.getPlayerName());
		score.setScore(mmi.getGameTime());
		scoreList.add(score);
	}

	public void onClickPlayAgain(View v){
		Log.debug(TAG, "onClickPlayagain()");
		buttonEffect(ivPlayAgain);
		mmi.shuffleCardCurrentGame();
		Intent i = new Intent(this, MemoryMatchGame.class);
		//CLEAR_TOP causes the top activity to finish so it asynchronously perform finish() method
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	public void onClickChangeLevel(View v) {
		Log.debug(TAG, "onClickChangeLevel()");
		buttonEffect(ivChangeLevel);
		startMemoryMatchMain();
	}


	//Reset selected the scores of the selected level
	public void onClickResetScore(View v){
		Log.debug(TAG, "onClickResetScore()");
		//Here I reload the score for the current level, empty and overwriting
		buttonEffect(ivResetScore);
		boolean ret;
		// The load succeeds first, so a read failure does not wipe the stored scores. Then the
		// empty list is saved over this level.
		scoreList = new ArrayList<Score>();
		ret = Data.loadList(scoreList, mmi.getGameLevel(), ctx);
		if (!ret)
			toastMsg(res.getString(R.string.io_error));
		else {
			scoreList.clear();//Nothing will be in the score
			ret = Data.saveList(scoreList, ctx);
			if (!ret)
				toastMsg(res.getString(R.string.io_error));
		}
		//Refresh
		Intent i = new Intent(this, MemoryMatchScore.class);
		//CLEAR_TOP causes the top activity to finish so it asynchronously perform finish() method
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.debug(TAG, "onRestart()");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.debug(TAG, "onStart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.debug(TAG, "onResume()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.debug(TAG, "onPause()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.debug(TAG, "onStop()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.debug(TAG, "onDestroy()");
		// adView holds the banner that startAdView placed in onCreate.
		ad.stopAdView(adView);
		ad = null;
	}

	@Override
	public void onBackPressed() {
		Log.debug(TAG, "onBackPressed()");
		startMemoryMatchMain();
	}

//############################ Methods

	private void toastMsg(String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}

	private void startMemoryMatchMain() {
		Log.debug(TAG, "startMemoryMatchMain()");
		Intent i = new Intent(this, MemoryMatchMain.class);
		//CLEAR_TOP causes the top activity to finish so it asynchronously perform finish() method
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
	
	//Utility Methods
	private void buttonEffect(ImageView iv){
		if (mmi.isSoundOn())
			mmi.sm.playSound(2);
		
		// Before Honeycomb, setAlpha takes an int from 0 to 255, and 154 is about 60%. Later
		// versions use the float 0.6f. The dimmed state is never restored here, because the
		// activity finishes right after.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			iv.setAlpha(154);
		} else {
			iv.setAlpha(0.6f);
		}
	}
}
