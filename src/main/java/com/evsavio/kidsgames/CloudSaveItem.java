/*
 * Contract for keyed cloud-save data: JSON get and set, plus merging local and server bytes.
 */
package com.evsavio.kidsgames;

import org.json.JSONObject;

public interface CloudSaveItem
{
	public String getStorageKey();
	public JSONObject getJsonData();
	public void setJsonData(JSONObject jsonObject);
	
	public JSONObject unionData(byte[] localBytes, byte[] serverBytes);
}
