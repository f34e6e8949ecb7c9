/*
 * Holds the ad configuration read from an "ads" JSON object and picks a banner or interstitial ad
 * network from it by weighted chance. loadAdsParser fills three pieces of shared state: the
 * default weighted lists, a map from country code to per-country weighted lists, and a map from
 * publicity id to PublicityData with its name, publisher id and parameters. The selection methods
 * first resolve the device's country to a config, falling back to the defaults. They then draw a
 * weighted id from that config's list and look it up in the id map. The single instance comes from
 * shareAdsParser, and until loadAdsParser has filled the id map every selection returns null.
 */
package com.gi.adslibrary.parser;

import com.gi.adslibrary.data.CountryConfig;
import com.gi.adslibrary.data.DefaultConfig;
import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.data.PublisherWeight;
import com.gi.adslibrary.util.SystemUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsParser {
	private static AdsParser adsParser = null;
	
	/** ADS **/
	public final static String TAG_ADS = "ads";
	private final static String TAG_PUBLISHER = "publisher";
	private final static String TAG_PUBLICITY_HAS_INTERSTITIAL = "hasInterstitial"; 
	
	/** INTERSTITIAL ADS **/
	private final static String TAG_PUBLISHER_INTERSTITIAL = "publisher_interstitial";
	
	/** PUBLICITY **/
	private final static String TAG_PUBLICITY_BY_COUNTRY = "publicityByCountry";
	private final static String TAG_ISO_CODE = "iso_code";
	
	/**
	 * Keys read inside each entry of the publicityPublishers array; id and weight are also the
	 * keys read from entries of the default and per-country weighted lists.
	 */
	private final static String TAG_PUBLICITY_PUBLISHERS = "publicityPublishers";
	private final static String TAG_PUBLICITY_ID = "id";
	private final static String TAG_PUBLICITY_NAME = "name";
	private final static String TAG_PUBLICITY_PUBLISHER_ID = "publisherID";
	private final static String TAG_PUBLICITY_WEIGHT = "weight";
	private final static String TAG_PUBLICITY_PARAMETERS = "parameters";
	private final static String TAG_PUBLICITY_PARAMETER_KEY = "key";
	private final static String TAG_PUBLICITY_PARAMETER_VALUE = "value";
	
	private final static String TAG_PUBLICITY_DEFAULT = "publicityDefault";
	private final static String TAG_PUBLICITY_INTERSTITIAL_DEFAULT = "publicityInterstitialDefault";
	
	/** Datos **/
	private Random randomPublisher;
	
	/**
	 * Keyed by iso_code exactly as written in the JSON; lookups lowercase the device code first,
	 * so only lowercase keys can match.
	 */
	private Map<String, CountryConfig> publishersByCountryMap;
	/**
	 * Keyed by each entry's id; the weighted lists refer to publicities through these ids.
	 */
	private Map<Integer, PublicityData> publishersConfigMap;
	/**
	 * Used when the device has no country code, when its code has no map entry, or when a caller
	 * asks for the default config.
	 */
	private DefaultConfig publishersDefault;
	
	private AdsParser() {
		this.publishersByCountryMap = new HashMap<String, CountryConfig>();
		this.publishersConfigMap = new HashMap<Integer, PublicityData>();
		this.publishersDefault = new DefaultConfig();
		// Seeded from the clock, so the sequence of draws differs between runs.
		this.randomPublisher = new Random(System.currentTimeMillis());
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static AdsParser shareAdsParser() {
		if (adsParser == null) {
			adsParser = new AdsParser();
		}
		return adsParser;
	}
	
	/**
	 * Each section is optional and an absent one keeps its previous value; the country and id maps
	 * are replaced whole, while the default lists are set on the existing DefaultConfig. A null
	 * object changes nothing. Sections are applied in order, so a JSONException thrown from
	 * readListPublicities leaves the defaults and country map already updated but the id map
	 * unchanged.
	 */
	public void loadAdsParser(JSONObject adsJSONObject) throws Exception {
		if (adsJSONObject != null) {
			/** Processing Default publishers **/
			if (adsJSONObject.has(TAG_PUBLICITY_DEFAULT)) {
				JSONArray array = adsJSONObject.getJSONArray(TAG_PUBLICITY_DEFAULT);
				List<PublisherWeight> publisherList = processPublishersWeight(array);
				this.publishersDefault.setBannerPublishers(publisherList);
			}
			
			/** Processing Default interstitial publishers **/
			if (adsJSONObject.has(TAG_PUBLICITY_INTERSTITIAL_DEFAULT)) {
				JSONArray array = adsJSONObject.getJSONArray(TAG_PUBLICITY_INTERSTITIAL_DEFAULT);
				List<PublisherWeight> publisherList = processPublishersWeight(array);
				this.publishersDefault.setInterstitialPublishers(publisherList);
			}
			
			/** Processing publishers by country **/
			if (adsJSONObject.has(TAG_PUBLICITY_BY_COUNTRY)) {
				JSONArray array = adsJSONObject.getJSONArray(TAG_PUBLICITY_BY_COUNTRY);
				this.publishersByCountryMap = processPublishersByCountry(array);
			}
			
			/** Processing publishers configuration **/
			if (adsJSONObject.has(TAG_PUBLICITY_PUBLISHERS)) {
				JSONArray array = adsJSONObject.getJSONArray(TAG_PUBLICITY_PUBLISHERS);
				this.publishersConfigMap = readListPublicities(array);
			}
		}
	}
	
	/**
	 * Builds the country map, skipping any entry without iso_code and any entry whose parsing
	 * throws JSONException, which is printed and not rethrown; a repeated code keeps the later
	 * entry.
	 */
	private Map<String, CountryConfig> processPublishersByCountry(JSONArray array) {
		Map<String, CountryConfig> countryMap = new HashMap<String, CountryConfig>();
		if (array != null) {
			int length = array.length();
			for (int i = 0; i < length; i++) {
				try {
					JSONObject obj = array.getJSONObject(i);
					
					CountryConfig config = new CountryConfig();
					String isoCode = null;
					if (obj.has(TAG_ISO_CODE)) {
						isoCode = obj.getString(TAG_ISO_CODE);
						config.setIsoCode(isoCode);
					}
					if (obj.has(TAG_PUBLISHER)) {
						JSONArray publishersArray = obj.getJSONArray(TAG_PUBLISHER);
						List<PublisherWeight> publishers = processPublishersWeight(publishersArray);
						config.setBannerPublishers(publishers);
					}
					if (obj.has(TAG_PUBLISHER_INTERSTITIAL)) {
						JSONArray publishersArray = obj.getJSONArray(TAG_PUBLISHER_INTERSTITIAL);
						List<PublisherWeight> publishers = processPublishersWeight(publishersArray);
						config.setInterstitialPublishers(publishers);
					}
					if (isoCode != null) {
						countryMap.put(isoCode, config);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return countryMap;
	}
	
	/**
	 * Turns an array of id and weight objects into a sorted list, dropping entries without id and
	 * printing and skipping malformed ones; a null or empty array yields an empty list, which the
	 * pickers treat as no publisher. The order set by PublisherWeight's own comparison decides
	 * which publisher a given draw lands on.
	 */
	private List<PublisherWeight> processPublishersWeight(JSONArray array) {
		List<PublisherWeight> result = new ArrayList<PublisherWeight>(); 
			
		if (array != null) {
			int length = array.length();
			for (int i = 0; i < length; i++) {
				try {
					JSONObject obj = array.getJSONObject(i);
					PublisherWeight publisher = new PublisherWeight();
					Integer id = null;
					if (obj.has(TAG_PUBLICITY_ID)) {
						id = obj.getInt(TAG_PUBLICITY_ID);
						publisher.setId(id);
					}
					if (obj.has(TAG_PUBLICITY_WEIGHT)) {
						int weight = obj.getInt(TAG_PUBLICITY_WEIGHT);
						publisher.setWeight(weight);
					}
					if (id != null) {
						result.add(publisher);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if (result != null && result.size() > 0) {
				Collections.sort(result);	
			}
		}
		return result;
	}

	/**
	 * Returns the matching country config, otherwise the default config; the device code is
	 * lowercased before the lookup.
	 */
	public CountryConfig getPublisherConfigByCountryIsoCode() {
		CountryConfig result = null;
		// When no country code is available the default config is used, as for a country the
		// config does not name.
		String countryIsoCode = SystemUtility.getCountryPhone();
		if (countryIsoCode != null) {
			countryIsoCode = countryIsoCode.toLowerCase();
			if (this.publishersByCountryMap != null && this.publishersByCountryMap.containsKey(countryIsoCode)) {
				result = this.publishersByCountryMap.get(countryIsoCode);
			} else {
				result = this.publishersDefault;
			}
		} else {
			result = this.publishersDefault;
		}
		return result;
	} 
	
	 
	/**
	 * Returns null when the chosen list is empty, the draw lands past the summed weights, or the
	 * drawn id has no PublicityData. The config fetched here only gates the call;
	 * getNextBannerPublisher resolves the config again itself, taking the defaults when
	 * useDefaultConfig is true.
	 */
	public PublicityData getBannerPublisherByCountryIsoCode(boolean useDefaultConfig) {
		PublicityData result = null;
		CountryConfig config = this.getPublisherConfigByCountryIsoCode();
		
		if (config != null && this.publishersConfigMap != null) {
			Integer index = this.getNextBannerPublisher(useDefaultConfig);
			if (index >= 0 && this.publishersConfigMap.containsKey(index)) {
				result = this.publishersConfigMap.get(index);
			}
		}
		
		return result;
	}
	
	/**
	 * Same flow as the banner method, but the draw comes from the interstitial list.
	 */
	public PublicityData getInterstitialPublisherByCountryIsoCode(boolean useDefaultConfig) {
		PublicityData result = null;
		CountryConfig config = this.getPublisherConfigByCountryIsoCode();
		
		if (config != null && this.publishersConfigMap != null) {
			Integer index = this.getNextInterstitialPublisher(useDefaultConfig);
			if (index >= 0 && this.publishersConfigMap.containsKey(index)) {
				result = this.publishersConfigMap.get(index);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the id of the picked publisher, or -1 when none is picked.
	 */
	private Integer getNextBannerPublisher(boolean useDefaultConfig) {
		Integer result = -1;
		CountryConfig config;
		if (!useDefaultConfig) {
			config = this.getPublisherConfigByCountryIsoCode();
		} else {
			config = this.publishersDefault;
		}
		
		if (config != null) {
			List<PublisherWeight> publishers = config.getBannerPublishers();
			if (publishers != null && publishers.size() > 0) {
				// Weighted random pick: the first publisher whose accumulated weight exceeds a value in [0, 100)
				int weight = this.randomPublisher.nextInt(100);
				int currentWeight = 0;
				int size = publishers.size();
				for (int i = 0; i < size && result == -1; i++) {
					PublisherWeight publisher = publishers.get(i);
					currentWeight += publisher.getWeight(); 
					if (currentWeight > weight) {
						result = publisher.getId();
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Mirrors getNextBannerPublisher over the interstitial list, with the same -1 when nothing is
	 * picked.
	 */
	private Integer getNextInterstitialPublisher(boolean useDefaultConfig) {
		Integer result = -1;
		CountryConfig config;
		if (!useDefaultConfig) {
			config = this.getPublisherConfigByCountryIsoCode();
		} else {
			config = this.publishersDefault;
		}
		
		if (config != null) {
			List<PublisherWeight> publishers = config.getInterstitialPublishers();
			if (publishers != null && publishers.size() > 0) {
				// Weighted random pick: the first publisher whose accumulated weight exceeds a value in [0, 100)
				int weight = this.randomPublisher.nextInt(100);
				int currentWeight = 0;
				int size = publishers.size();
				for (int i = 0; i < size && result == -1; i++) {
					PublisherWeight publisher = publishers.get(i);
					currentWeight += publisher.getWeight(); 
					if (currentWeight > weight) {
						result = publisher.getId();
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Unlike the weighted lists, a JSONException here is not caught, so one malformed entry aborts
	 * the whole load. A missing hasInterstitial or weight becomes false or 0, parameters are set
	 * only when present, and an entry with a repeated id replaces the earlier one.
	 */
	private Map<Integer, PublicityData> readListPublicities(JSONArray arrayPublishers) throws JSONException {

		Map<Integer, PublicityData> listPublicityData = new HashMap<Integer, PublicityData>();

		if (arrayPublishers != null) {
			for (int i = 0; i < arrayPublishers.length(); i++) {
				JSONObject objectPublisher = arrayPublishers.getJSONObject(i);
				PublicityData publicityData = new PublicityData();

				if (objectPublisher.has(TAG_PUBLICITY_ID)) {
					publicityData.setId(objectPublisher.getInt(TAG_PUBLICITY_ID));
				}
				if (objectPublisher.has(TAG_PUBLICITY_NAME)) {
					publicityData.setName(objectPublisher.getString(TAG_PUBLICITY_NAME));
				}
				if (objectPublisher.has(TAG_PUBLICITY_PUBLISHER_ID)) {
					publicityData.setPublisherID(objectPublisher.getString(TAG_PUBLICITY_PUBLISHER_ID));
				}
				if (objectPublisher.has(TAG_PUBLICITY_HAS_INTERSTITIAL)) {
					publicityData.setHasInterstitial(objectPublisher.getBoolean(TAG_PUBLICITY_HAS_INTERSTITIAL));
				} else {
					publicityData.setHasInterstitial(false);
				}
				if (objectPublisher.has(TAG_PUBLICITY_WEIGHT)) {
					publicityData.setWeight(objectPublisher.getInt(TAG_PUBLICITY_WEIGHT));
				} else {
					publicityData.setWeight(0);
				}
				if (objectPublisher.has(TAG_PUBLICITY_PARAMETERS)) {
					HashMap<String, String> mapParameters = new HashMap<String, String>();
					JSONArray arrayParameters = objectPublisher.getJSONArray(TAG_PUBLICITY_PARAMETERS);

					for (int j = 0; j < arrayParameters.length(); j++) {
						JSONObject objectParameter = arrayParameters.getJSONObject(j);

						// Parameter objects lacking either key or value are skipped; a repeated
						// key keeps the last value.
						if (objectParameter.has(TAG_PUBLICITY_PARAMETER_KEY) && objectParameter.has(TAG_PUBLICITY_PARAMETER_VALUE)) {
							String key = objectParameter.getString(TAG_PUBLICITY_PARAMETER_KEY);
							String value = objectParameter.getString(TAG_PUBLICITY_PARAMETER_VALUE);
							mapParameters.put(key, value);
						}
					}
					publicityData.setParameters(mapParameters);
				}
				
				listPublicityData.put(publicityData.getId(), publicityData);
			}
		}
		
		return listPublicityData;
	}
	
	/**
	 * Direct lookup by id that bypasses country and weight; returns null when the id is absent.
	 */
	public PublicityData getPublicityPublisher(int identifier) {
		PublicityData result = null;
		if (this.publishersConfigMap != null) {
			result = this.publishersConfigMap.get(identifier);
		}
		return result;
	}

	
	/**
	 * These accessors hand out and store the map objects themselves, so changes made through them
	 * affect later selections.
	 */
	public Map<String, CountryConfig> getPublishersByCountryMap() {
		return publishersByCountryMap;
	}

	public void setPublishersByCountryMap(Map<String, CountryConfig> publishersByCountryMap) {
		this.publishersByCountryMap = publishersByCountryMap;
	}

	public Map<Integer, PublicityData> getPublishersConfigMap() {
		return publishersConfigMap;
	}

	public void setPublishersConfigMap(Map<Integer, PublicityData> publishersConfigMap) {
		this.publishersConfigMap = publishersConfigMap;
	}

	public DefaultConfig getPublishersDefault() {
		return publishersDefault;
	}

	public void setPublishersDefault(DefaultConfig publishersDefault) {
		this.publishersDefault = publishersDefault;
	}
	
	/**
	 * Orders PublicityData by descending weight with nulls last; for weights 10 and 40, compare
	 * returns a positive value, placing 40 first. As an inner class it needs an AdsParser instance
	 * to be created.
	 */
	public class PublisherDataWeightComparator implements Comparator<PublicityData> {

		@Override
		public int compare(PublicityData lhs, PublicityData rhs) {
			int result = 0;
			if (lhs != null && rhs != null) {
				result = new Integer(rhs.getWeight()).compareTo(lhs.getWeight());
			} else if (lhs != null) {
				result = -1;
			} else if (rhs != null) {
				result = 1;
			}
			return result;
		}

	}
}
