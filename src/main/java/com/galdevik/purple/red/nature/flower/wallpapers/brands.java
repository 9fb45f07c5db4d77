package com.galdevik.purple.red.nature.flower.wallpapers;

/**
 * Plain holder pairing a valium value with a long; it has no behaviour of its own.
 */
public class brands {
	public valium comedies;
	public long landlord;
}
