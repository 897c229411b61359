package com.zennerel.sdk.models.params;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 渠道属性的保持类
 */
public class PropertiesParams {

	private final Map<String, String> configs = new HashMap<>();


	public PropertiesParams() {
	}

	/**
	 * Copies the map entry by entry. A null map gives an empty instance.
	 */
	public PropertiesParams(Map<String, String> propertiesMap) {
		this();
		if (propertiesMap != null) {
			for (String key : propertiesMap.keySet()) {
				setConfig(key, propertiesMap.get(key));
			}
		}
	}

    /**
     *
     * @param propertiesKey properties的key
     * @return true if contains
     */
	public boolean hasConfig(String propertiesKey) {
		return configs.containsKey(propertiesKey);
	}

    public Boolean getBoolean(String propertiesKey) {
        String value = getString(propertiesKey);
        // Only "true" in any letter case gives true; any other text gives false. A missing key
        // gives null.
        return value == null ? null : Boolean.parseBoolean(value);
    }

    /**
     * get string config
     *
     * @param propertiesKey properties的key
     * @return config value if contains else null
     */
	public String getString(String propertiesKey) {
		// A key stored with a null value also returns null, the same as a missing key.
		if (configs.containsKey(propertiesKey)) {
			return configs.get(propertiesKey);
		} else {
			return null;
		}
	}

    public int getInt(String propertiesKey) {
        String value = getString(propertiesKey);
        // A missing key gives -1, which cannot be told apart from a stored "-1". Non-numeric text
        // throws NumberFormatException.
        return value == null ? -1 : Integer.parseInt(value);
    }

	public void setConfig(String propertiesKey, String configValue) {
		configs.put(propertiesKey, configValue);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		// HashMap order, so the line order is not stable between runs.
		for (String key : configs.keySet()) {
			result.append(key).append("=").append(configs.get(key)).append("\n");
		}
		return result.toString();
	}

}
