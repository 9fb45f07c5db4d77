package com.galdevik.purple.red.nature.flower.wallpapers;

/**
 * Plain holder pairing an AppSettings value with its version number; it has no behaviour of its own.
 */
public class VersionedSettings {
	public AppSettings comedies;
	public long landlord;
}
