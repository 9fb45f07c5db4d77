package com.galdevik.purple.red.nature.flower.wallpapers;

/**
 * Plain holder pairing an AppSettings value with a long; it has no behaviour of its own.
 */
public class VersionedSettings {
	public AppSettings comedies;
	public long landlord;
}
