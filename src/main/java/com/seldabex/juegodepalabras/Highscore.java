/*
 * One high-score entry of score, level and date, with the text form "score level date" used by the
 * high-score file.
 */
package com.seldabex.juegodepalabras;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Highscore {
	
	int			score;
	int			level;
	Date		date;
	SimpleDateFormat dateFormat;

	public Highscore() {
		dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
		this.score = 0;
		// Level -1 marks an unused slot; the high-score screen hides such entries.
		this.level = -1;
		this.date = new Date();
	}

	public Highscore(int score, int level, Date date) {
		dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
		this.score = score;
		this.level = level;
		this.date = date;
	}

	public Highscore(String s) {
		dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm");
		String delimitator = " ";
		// The date format itself contains a space, so the date and time come back as tokens 2 and
		// 3 and are rejoined before parsing; an unparsable date falls back to the current time.
		String[] tokens = s.split(delimitator);
		score = Integer.parseInt(tokens[0]);
		level = Integer.parseInt(tokens[1]);
		try {
			date = dateFormat.parse(tokens[2]+" "+tokens[3]);
		} catch (ParseException e) {
			date = new Date();
		}
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Date getDate() {
		return (Date) date.clone();
	}
	
	public String getShortDate(){
		return dateFormat.format(date);
	}

	public void setDate(Date date) {
		this.date = (Date) date.clone();
	}

	@Override
	public String toString() {
		return score + " " + level + " " + dateFormat.format(date);
	}

}
