/*
 * Plain mutable holder for one place's coordinates and names, filled once by its constructor and
 * then read through public fields.
 */
package com.landano.worldexplorer;

public class LocationObject {

	public double latitude;
	public double longitude;
	public String name;
	public String countryName;
	public String fclName;
	public String adminName1;
	public String adminName2;
	public String countryCode;

	/**
	 * Values are stored as given, with no null or range checks; latitude comes before longitude.
	 */
	public LocationObject(double latitude, double longitude, String name, String countryName, String fclName,
			String adminName1, String adminName2, String countryCode) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
		this.countryName = countryName;
		this.fclName = fclName;
		this.adminName1 = adminName1;
		this.adminName2 = adminName2;
		this.countryCode = countryCode;
	}
}
