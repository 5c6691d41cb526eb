package com.seldabex.juegodepalabras;

import android.content.Context;

import com.bugsense.trace.BugSenseHandler;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

//This class holds all the valid words in the dictionary
public class ValidWords
{
	private long[] words;
	
	private int COMMON_WORDS_NUMBER = 474360;
	public static final int STATUS_UNINITIALIZED = 0;
	public static final int STATUS_OK = 1;
	public static final int STATUS_OPEN_ERROR = 2;
	public static final int STATUS_READING_ERROR = 3;
	int status = STATUS_UNINITIALIZED;

	ValidWords(Context context)
	{
		initializeCommonWords(context);
	}
	
	private void initializeCommonWords(Context context)
	{
		words = new long[COMMON_WORDS_NUMBER];
		
		int fileNum = 0;
		final int NUMBER_OF_FILES = 5;
		DataInputStream in = openValidWordsFile(context, fileNum);
		if ( in == null ) return;
		try {			
			for ( int i = 0 ; i < COMMON_WORDS_NUMBER ; )
				try {					
					// The index only advances on a successful read, so a word is never skipped
					// when switching files.
					words[i] = in.readLong();
					i++;
				} catch ( EOFException e ) {
					// We reached the end of the file, but not the end of the list so we load the next file
					fileNum++;
					if (fileNum<NUMBER_OF_FILES) {
						in.close();
						in = openValidWordsFile( context, fileNum );
						// The open failure has already set the status, so returning here leaves it
						// as an open error rather than OK.
						if (in == null) return;
					}
				} 
		} catch (IOException e) { 
			status = STATUS_READING_ERROR;			
			BugSenseHandler.log( "ValidWordsError: reading", e );
			return;
		} finally {
			// The file in use when loading ends is closed too; a failed open left none.
			if (in != null){
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		status = STATUS_OK;
	}

	private DataInputStream openValidWordsFile(Context context, int fileNum) 
	{
		DataInputStream ans = null;
		try {
			InputStream in = context.getAssets().open( "validWordsDouble"+fileNum+".bin" );			
			ans = new DataInputStream(in);
		} catch(Exception e) {
			status = STATUS_OPEN_ERROR;
			BugSenseHandler.log( "ValidWordsError: opening file "+fileNum, e );
		}
		return ans;
	}

	int getStatus() {
		return status;
	}
	
	boolean isValidWord( String word ) {
		// Words shorter than three letters never score, whatever the dictionary holds.
		if ( word.length() < 3 ) return false;
		
		// Binary search only works because the asset files, read in order, hold the encoded words
		// in ascending order.
		final int ans = Arrays.binarySearch(words, WordEncoder.encodeWord( word ) );
				
		return ans >= 0;		
	}
	int pointsForWord( String word ) {
	
		if ( !isValidWord( word )) return 0;
		
		int ans = 1;
		// Length 3 scores 1, each further letter adds one more than the last: 4 letters give 4, 5
		// give 8.
		for ( int i = 3, points = 3 ; i < word.length() ; i++, points++) {
			ans += points;
		}
		
		return ans;
	}
}
