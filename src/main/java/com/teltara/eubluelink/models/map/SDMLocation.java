/*
 * Holds an integer longitude and latitude in public fields. The constructor takes lon before lat,
 * so new SDMLocation(10, 20) sets Lon to 10 and Lat to 20.
 */
package com.teltara.eubluelink.models.map;

import java.io.Serializable;

public class SDMLocation implements Serializable
{
	public int Lon;
	public int Lat;

	public SDMLocation(int lon, int lat)
	{
		Lon = lon;
		Lat = lat;
	}
}
