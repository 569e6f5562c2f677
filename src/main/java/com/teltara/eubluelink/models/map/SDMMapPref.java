package com.teltara.eubluelink.models.map;

import com.orhanobut.hawk.Hawk;

/**
 * Caches one poll-coordinate reply per vehicle in Hawk storage under "FMC_Response" followed by
 * the vehicle ID, so vehicle "A1" uses the key "FMC_ResponseA1".
 */
public class SDMMapPref {
	private static final String FMC_RES = "FMC_Response";

	public SDMPollCoordiOptionResponse getFMCRes(String vehicleID) {
		// A null vehicleID still concatenates, giving the key "FMC_Responsenull", which every null
		// caller shares.
		return Hawk.get(FMC_RES + vehicleID);
	}
	public void setFMCRes(String vehicleID, SDMPollCoordiOptionResponse res) {
		Hawk.put(FMC_RES + vehicleID, res);
	}
}
