/*
 * Packs a word of up to twelve letters into a long, five bits per letter with the first letter in
 * the highest bits, and unpacks such a long back into letters, padding empty slots with spaces.
 */
package com.seldabex.juegodepalabras;

public class WordEncoder {
	private static final int MAX_WORD_LENGHT = 12;							
	private static final int BITS_PER_WORD = 5;
	private static final int ENIE_ENCODING = 27;					// 'Ñ'
	static public long encodeWord( String word )
	{
		long ans = 0;
		String s = word.toUpperCase();		
		
		for ( int i = 0 ; i < s.length() ; i++) {			
			// Letter i lands at bit (11-i)*5, so for "AB", A=1 goes to bit 55 and B=2 to bit 50,
			// and the unused low slots stay zero.
			final long toAdd = encodeChar( s.charAt( i )) << ( (MAX_WORD_LENGHT-1) - i ) * BITS_PER_WORD;
			ans += toAdd;
		}				
		
		return ans;
	}

	static public String decodeWord ( long value )
	{		
		String ans = "";
		// Mask covering the bits of the first letter
		long mask = ((1L << BITS_PER_WORD) - 1) << ( (MAX_WORD_LENGHT-1) * BITS_PER_WORD );
		
		for ( int i = 0 ; i < MAX_WORD_LENGHT ; i++) {
			final char c = (char) (( value & mask ) >> ( (MAX_WORD_LENGHT-1) - i ) * BITS_PER_WORD);
			mask >>= BITS_PER_WORD;
			ans+=decodeChar( c );
		}
		return ans;
	}

	static public long encodeChar(char c) {
		return (c == 'Ñ')? ENIE_ENCODING: (c - 'A')+1;
	}
	static public char decodeChar(char c) {
		if ( c == ENIE_ENCODING ) return 'Ñ'; 
		if ( c == 0 ) return ' ';
		return (char) ( 'A' + (c - 1) );
	}
}
