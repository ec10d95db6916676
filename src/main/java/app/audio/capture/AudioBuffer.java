/*
 * Holds a block of PCM samples of one encoding and copies them between buffers. readIndex serves
 * as the cursor both for reading out and for appending in. Only 16-bit and float encodings get a
 * backing array. After appending, flip turns the appended samples into the readable span from 0 to
 * writeIndex.
 */
package app.audio.capture;

import android.media.AudioFormat;

public class AudioBuffer {
	
	/**
	 * Selects the array and branch each copy uses; the constructor sets it together with encoding.
	 */
	public int format;
	/** The voice recorder's name for format. */
	public int encoding;
	
	public short[] shortSamples;
	public float[] floatSamples;
	
	public int size;
	public int readIndex;
	public int writeIndex;
	
	public AudioBuffer(int pcmEncoding, int size) {
		format = pcmEncoding;
		encoding = pcmEncoding;
		this.size = size;
		switch (pcmEncoding) {
			case AudioFormat.ENCODING_PCM_8BIT:
				// allocated but not kept for this format
				byte[] byteSamples = new byte[size];
				break;
			case AudioFormat.ENCODING_PCM_16BIT:
				shortSamples = new short[size];
				break;
			case AudioFormat.ENCODING_PCM_24BIT_PACKED:
			case AudioFormat.ENCODING_PCM_32BIT:
				// allocated but not kept for these formats
				int[] intSamples = new int[size];
				break;
			case AudioFormat.ENCODING_PCM_FLOAT:
				floatSamples = new float[size];
				break;
			default:
				break;
		}
		// A new buffer counts as full: its whole size lies between the cursors, so appendFrom on
		// it copies all of it.
		readIndex = 0;
		writeIndex = this.size;
	}

	public int readTo(AudioBuffer dest, int destOffset, int segmentLength) {
		switch (format) {
			case AudioFormat.ENCODING_PCM_8BIT:
			case AudioFormat.ENCODING_PCM_24BIT_PACKED:
			case AudioFormat.ENCODING_PCM_32BIT:
				// These encodings report -1 and leave readIndex unchanged.
				return -1;
			case AudioFormat.ENCODING_PCM_16BIT:
				// The caller keeps readIndex + segmentLength within both arrays, or arraycopy
				// throws IndexOutOfBoundsException.
				System.arraycopy(shortSamples, readIndex, dest.shortSamples, destOffset, segmentLength);
				break;
			case AudioFormat.ENCODING_PCM_FLOAT:
				System.arraycopy(floatSamples, readIndex, dest.floatSamples, destOffset, segmentLength);
				break;
			default:
				throw new RuntimeException("Unknown format");
		}
		readIndex += segmentLength;
		return segmentLength;
	}

	/**
	 * E.g. after appending 480 samples readIndex is 480; flip sets writeIndex to 480 and readIndex
	 * to 0, so reads then drain those 480.
	 */
	public void flip() {
		writeIndex = readIndex;
		readIndex = 0;
	}

	/** The voice recorder's name for flip. */
	public void endRead() {
		flip();
	}
	
	public void appendFrom(AudioBuffer other) {
		// Copies from the read cursor of other, taking as many samples as other has between its cursors.
		int length = other.writeIndex - other.readIndex;
		switch (format) {
			case AudioFormat.ENCODING_PCM_16BIT:
				System.arraycopy(other.shortSamples, other.readIndex, shortSamples, readIndex, length);
				break;
			case AudioFormat.ENCODING_PCM_FLOAT:
				System.arraycopy(other.floatSamples, other.readIndex, floatSamples, readIndex, length);
				break;
			default:
				break;
		}
		// For encodings without an array nothing is copied, yet readIndex still advances by
		// length.
		readIndex += length;
	}
	
	/**
	 * Copies length samples starting at pos in other, regardless of other's cursors.
	 */
	public void appendRange(AudioBuffer other, int pos, int length) {
		switch (format) {
		case AudioFormat.ENCODING_PCM_16BIT:
			System.arraycopy(other.shortSamples, pos, shortSamples, readIndex, length);
			break;
		case AudioFormat.ENCODING_PCM_FLOAT:
			System.arraycopy(other.floatSamples, pos, floatSamples, readIndex, length);
			break;
		default:
			break;
		}
		readIndex += length;
	}
}
