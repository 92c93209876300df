package com.quameto.app.memorymatchheroes.persistence;

import android.content.Context;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.esotericsoftware.minlog.Log;
import com.quameto.app.memorymatchheroes.model.Score;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * It manages the Saving and Loading of all the game data.
 * It uses 'OpenCSV' library to manage Read/Write of the CSV file.
 * 
 */
public class Data {
	
	private static final String TAG = Data.class.getSimpleName();
	
	private static final String FILE_SCORE = "gscore";						// file with scores, saved on this file
	private static final int NUMBER_OF_FIELDS = 3;							// total number of field per line, on this file
	private static String cachePath = "";
	private static ArrayList<Score> completeList;							// arrayList with the score on a file
	private static ArrayList<Score> gameList;								// arrayList of score games, for this classification.
		
	/**
	 * It initializes the application data, reading Files.
	 * @param the listScore, of the previous game, if any.
	 * @param the gameType. 
	 * @param the app context ctx.
	 * @return If it's able to read and initialize.
	 */
	 public static boolean loadList(List<Score> listScore, int gameType, Context ctx) {
		// Stays false when external storage is unavailable or a read error occurs; a missing score
		// file still counts as success.
		boolean mResult = false;							// Initialize result
		
		// Only when the external storage is available
		if(ctx.getExternalFilesDir(null) != null) {
			// The path ends with a separator so the file name can be appended directly.
			cachePath = ctx.getExternalFilesDir(null).toString()+File.separator;
			// Rebuilt on every load, so saveList only sees the scores from the most recent load.
			completeList = new ArrayList<Score>();			
			boolean MoreLinesExist = true;
			// always set the list before the insertion.
		    CSVReader mReader;
			try {				
				mReader = new CSVReader(new FileReader(cachePath+FILE_SCORE));
				String[] nextLine = null;
			    while(MoreLinesExist){
			    	// readNext returns null at end of file, which ends the loop; each line needs
			    	// at least three fields or the indexing throws.
			    	nextLine = mReader.readNext();
			        if (nextLine!=null){
		                Score mScore = new Score();					// new Score Object
		                // A non-numeric level or score throws NumberFormatException, which neither
		                // catch block handles, so it propagates to the caller.
		                mScore.setGameLevel(Integer.parseInt(nextLine[0]));
		                mScore.setPlayerName(nextLine[1]);
		                mScore.setScore(Integer.parseInt(nextLine[2]));
		                // add the new score
		                completeList.add(mScore);			                
			        } else{
			        	mReader.close();						// close file
			            MoreLinesExist = false;					
			        }
	    		}
			    // Get only one game, for the classification
			    gameList = new ArrayList<Score>();
				// Only scores whose level equals gameType are passed back; the other levels stay
				// in completeList for saving later.
				for (Score mS : completeList) {
					if (mS.getGameLevel() == gameType) {
						gameList.add(mS);
					}
				}
	    		// transfer all
				listScore.addAll(gameList);			// return the score for this classification.
				mResult = true;
				
			} catch (FileNotFoundException e) {
				// no score file yet, start with an empty list
				gameList = new ArrayList<Score>();
				// Here completeList keeps the empty list built above, so the next save writes only
				// the new scores.
				mResult = true;
			}catch (IOException e) {
				// The reader is not closed on this path, and the result stays false.
				Log.debug(TAG+".loadList", "IOException on Load Score List.");
			}
		}

		return mResult;
	}
	
	/**
	 * Save all the Score of the game, for all games.
	 * @param List with scores, only this game.
	 * @return If it's able to Save.
	 */
	public static boolean saveList(List<Score> listScore, Context ctx) {
		// saveList depends on loadList having run first, because completeList and gameList are
		// built only there.
		boolean mResult = false; 							// Initialize result
		
		if(ctx.getExternalFilesDir(null) != null) {
			cachePath = ctx.getExternalFilesDir(null).toString()+File.separator;					
			// if the folder don't exist, create it
			File fDir = new File (cachePath);
			if (!fDir.exists()) {
			    fDir.mkdirs();
			}
			
			// Creating the file is optional, since FileWriter creates it anyway; a failure here is
			// only logged.
			File fScoreFile = new File (cachePath + FILE_SCORE);
			if (!fScoreFile.exists()) {
			    try {
					fScoreFile.createNewFile();
				} catch (IOException e) {
					Log.debug(TAG+".saveList", "IOException reading Score List. ");
				}			    
			}
			
						
			//append the complete list with updated list
			
			// remove previous Game from the list
			completeList.removeAll(gameList);
			// Add the new score list
			completeList.addAll(listScore);
			// Sort again...
			Collections.sort(completeList);
			
		    CSVWriter mWriter;
		    
			try {
				// FileWriter truncates the file, so the whole sorted list from all levels is
				// written back each time.
				mWriter = new CSVWriter(new FileWriter(cachePath+FILE_SCORE));
			  	String[] ListLine = new String[NUMBER_OF_FIELDS];
			  	// For each line
			  	for (Score mS : completeList) {
			  		// separate fields
			  	    ListLine[0] = Integer.toString(mS.getGameLevel());
			  	    // Fields are written in the same order loadList reads them: level, name,
			  	    // score.
			  	    ListLine[1] = mS.getPlayerName();
			  	    ListLine[2] = Integer.toString(mS.getScore());
			  		// write to file
			  		mWriter.writeNext(ListLine);
			  	}
			  	mWriter.flush();
			  	// close writer and file
			  	mWriter.close();
			  	// Only reached after close succeeds; any write error leaves the result false.
			  	mResult = true;
			  	
			} catch (IOException e1) {
				Log.debug(TAG+".saveList", "IOException saving Score List. ");
			}		
		}
		return mResult;
	}
 }
