/*
 * Plain data holder for a resolved place. It holds country, province, city and district names,
 * each with an ASCII variant, plus a country code and a disputed-area flag. Gson fills it by field
 * name, except for province and provinceAsci, which read the JSON keys administrativeArea and
 * administrativeAreaAsci.
 */
package com.bytedance.ttgame.module.location.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * 定位模型
 *
 */
public class Location {
  private String country;
  private String countryAsci;
  /**
   * Gson matches the key named in the annotation, not the field name. The field can be renamed
   * freely, but the annotation must keep matching the payload key.
   */
  @SerializedName("administrativeArea")
  private String province;
  @SerializedName("administrativeAreaAsci")
  private String provinceAsci;
  private String city;
  private String cityAsci;
  private String countryCode;
  private String district;
  private String districtAsci;
  /**
   * Stays false when the JSON has no isDisputed key, because Gson leaves an absent primitive at
   * its default.
   */
  private boolean isDisputed;//是否是争议地区

  public String getDistrict() {
    return district;
  }

  public void setDistrict(String district) {
    this.district = district;
  }

  public String getDistrictAsci() {
    return districtAsci;
  }

  public void setDistrictAsci(String districtAsci) {
    this.districtAsci = districtAsci;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public String getCountryAsci() {
    return countryAsci;
  }

  public void setCountryAsci(String countryAsci) {
    this.countryAsci = countryAsci;
  }

  public String getProvinceAsci() {
    return provinceAsci;
  }

  public void setProvinceAsci(String provinceAsci) {
    this.provinceAsci = provinceAsci;
  }

  public String getCityAsci() {
    return cityAsci;
  }

  public void setCityAsci(String cityAsci) {
    this.cityAsci = cityAsci;
  }

  public boolean isDisputed() {
    return isDisputed;
  }

  /**
   * The accessors drop the is prefix. Bean-style tools therefore see a property called disputed,
   * while Gson still uses the field name isDisputed.
   */
  public void setDisputed(boolean disputed) {
    isDisputed = disputed;
  }

  public String getCountry() {
    return country;
  }

  public String getProvince() {
    return province;
  }

  public String getCity() {
    return city;
  }

  public String getCountryCode() {
    return countryCode;
  }

  @Override
  public String toString() {
    // Leaves out district and districtAsci, so log lines built from this text do not show those
    // two fields.
    return "Location{" +
            "country='" + country + '\'' +
            ", countryAsci='" + countryAsci + '\'' +
            ", province='" + province + '\'' +
            ", provinceAsci='" + provinceAsci + '\'' +
            ", city='" + city + '\'' +
            ", cityAsci='" + cityAsci + '\'' +
            ", countryCode='" + countryCode + '\'' +
            ", isDisputed=" + isDisputed +
            '}';
  }
}
