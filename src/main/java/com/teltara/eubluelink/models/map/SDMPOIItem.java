/*
 * A place item with an id, name, address, phone, branch name and two integer-coordinate locations,
 * kept in public fields that the getters and setters also use.
 */
package com.teltara.eubluelink.models.map;

import java.io.Serializable;

public class SDMPOIItem implements Serializable
{
	/**
	 * The fields are public, so direct writes and the setters change the same state, and neither
	 * path checks the values.
	 */
	public int POIId;

	public String Name;

	public String Address;

	public String Telephone;

	public String BranchName;

	public SDMLocation Location;

	public SDMLocation GuideLocation;

	/**
	 * tag has no getter or setter here, so code reads and writes it only as a field.
	 */
	public int tag;

	public String getAddress()
	{
		return Address;
	}

	public String getBranchName()
	{
		return BranchName;
	}

	public SDMLocation getGuideLocation()
	{
		return GuideLocation;
	}

	public SDMLocation getLocation()
	{
		return Location;
	}

	public String getName()
	{
		return Name;
	}

	public int getPOIId()
	{
		return POIId;
	}

	public String getTelephone()
	{
		return Telephone;
	}

	public void setAddress(String address)
	{
		Address = address;
	}

	public void setBranchName(String branchName)
	{
		BranchName = branchName;
	}

	public void setGuideLocation(SDMLocation guideLocation)
	{
		GuideLocation = guideLocation;
	}

	public void setLocation(SDMLocation location)
	{
		Location = location;
	}

	public void setName(String name)
	{
		Name = name;
	}

	public void setPOIId(int POIId)
	{
		this.POIId = POIId;
	}

	public void setTelephone(String telephone)
	{
		Telephone = telephone;
	}
}
