/*
 * Supplies province, city and area lists for address pickers. The data comes either from a bundled
 * china_address.json asset parsed with Gson or from a greenDAO Address table, and each call
 * chooses between them by comparing AppApplication.getNpsVersion() with a fixed string. Addresses
 * form a tree through parent ids: entries with parent 0 are treated as provinces, and each lower
 * level is found by matching parent to the id above it. getCities and getAreas build the nested
 * lists a three-level picker needs, indexed in step with the province list, and transform copies
 * only id and name into TypeAllEntity rows.
 */
package com.sylaria.ems.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.TypeAllEntity;
import com.sylaria.ems.dao.Address;
import com.sylaria.ems.dao.AddressDao;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

public class AddressUtil {
  /**
   * Returned by getId when no address has the given name.
   */
  public static long INVALID_LONG = -1;
  /**
   * Linear filter over the given list that keeps the entries whose parent equals id; getAreasById
   * applies the same filter.
   */
  public static List<Address> getCitiesById(List<Address> list, long id) {
    List<Address> cityList = new ArrayList<>();
    for (Address address : list) {
      if (address.getParent() == id) {
        cityList.add(address);
      }
    }
    return cityList;
  }

  public static List<Address> getAreasById(List<Address> list, long id) {
    List<Address> areaList = new ArrayList<>();
    for (Address address : list) {
      if (address.getParent() == id) {
        areaList.add(address);
      }
    }
    return areaList;
  }

  /**
   * In JSON mode the whole asset is parsed again on every call before filtering.
   */
  public static List<Address> getCitiesById(long id){
    if(AppApplication.getNpsVersion().equals("1.0.2")){
      return getCitiesById(AddressUtil.getAddressFromJson(),id);
    }else {
      return getAddressFromDbById(id);
    }
  }

  /**
   * Queries rows whose parent column equals id; with id 0 this yields the top-level provinces.
   */
  public static List<Address> getAddressFromDbById(long id){
    return AppApplication.getAddressDaoSession().getAddressDao()
            .queryBuilder().where(AddressDao.Properties.Parent.eq(id)).build().list();
  }

  public static List<Address> getAddresses(){
    if(AppApplication.getNpsVersion().equals("1.0.2")){
      return getAddressFromJson();
    }else {
      return getAddressFromDb();
    }
  }

  public static List<Address> getAddressFromJson() {
    // CommonUtil.getJson reads the asset text, and Gson needs the TypeToken to keep the
    // List<Address> element type, which erasure would otherwise lose.
    String json = CommonUtil.getJson("china_address.json", AppApplication.getApp());
    Gson gson = new Gson();
    Type type = new TypeToken<List<Address>>() {
    }.getType();
    return gson.fromJson(json, type);
  }

  public static List<Address> getAddressFromDb(){
    return AppApplication.getAddressDaoSession().getAddressDao()
            .queryBuilder().build().list();
  }

  public static List<Address> getProvinces(List<Address> list) {
    if(AppApplication.getNpsVersion().equals("1.0.2")){
      return getProvincesFromJson(list);
    }else {
      // The list argument is only used in JSON mode; the database path ignores it and queries
      // parent 0.
      return getAddressFromDbById(0);
    }
  }

  public static List<Address> getProvinces(){
    if(AppApplication.getNpsVersion().equals("1.0.2")){
      return getProvincesFromJson(getAddressFromJson());
    }else {
      return getAddressFromDbById(0);
    }
  }

  private static ArrayList<Address> getProvincesFromJson(List<Address> list) {
    ArrayList<Address> provinceList = new ArrayList<>();
    for (Address address : list) {
      if (address.getParent() == 0) {
        provinceList.add(address);
      }
    }
    return provinceList;
  }

  /**
   * Index i of the result holds the cities of provinces.get(i), so the outer list lines up with
   * the province list. Example: provinces A (id 1) and B (id 2) with cities whose parents are 1, 1
   * and 2 give [[c1, c2], [c3]]. The whole list is scanned once per province.
   */
  public static ArrayList<ArrayList<Address>> getCities(List<Address> addressList) {
    ArrayList<ArrayList<Address>> options2Items = new ArrayList<>();
    ArrayList<Address> provinces = getProvincesFromJson(addressList);

    // city items

    for (int i = 0; i < provinces.size(); i++) {
      ArrayList<Address> cityList = new ArrayList<>();
      // enumerate cities of per province
      for (int j = 0; j < addressList.size(); j++) {
        if (addressList.get(j).getParent() == provinces.get(i).getId()) {
          cityList.add(addressList.get(j));
        }
      }
      options2Items.add(cityList);

    }
    return options2Items;
  }

  /**
   * Same grouping as getCities, but over a province list supplied by the caller, so the outer
   * order follows that list.
   */
  public static ArrayList<ArrayList<Address>> getCitiesFromJson(List<Address> addressList, ArrayList<Address> provinces) {
    ArrayList<ArrayList<Address>> options2Items = new ArrayList<>();
    for (Address province : provinces) {
      ArrayList<Address> cityList = new ArrayList<>();

      for (Address address : addressList) {
        if (address.getParent() == province.getId()) {
          cityList.add(address);
        }
      }
      options2Items.add(cityList);

    }
    return options2Items;
  }

  /**
   * areaList[i][j] holds the areas of the j-th city of the i-th province, in the same shape as
   * getCities. A city with no areas gets an empty list, so the indices stay aligned across all
   * three levels.
   */
  public static ArrayList<ArrayList<ArrayList<Address>>> getAreas(List<Address> addressList) {
    ArrayList<ArrayList<Address>> cities = getCities(addressList);

    // area items
    ArrayList<ArrayList<ArrayList<Address>>> areaList = new ArrayList<>();
    for (int i = 0; i < cities.size(); i++) {
      ArrayList<ArrayList<Address>> cityAreas = new ArrayList<>();
      for (int j = 0; j < cities.get(i).size(); j++) {
        ArrayList<Address> areas = new ArrayList<>();
        for (int k = 0; k < addressList.size(); k++) {
          // 该市对应的区
          if (addressList.get(k).getParent() == cities.get(i).get(j).getId()) {
            areas.add(addressList.get(k));
          }
        }
        cityAreas.add(areas);
      }

      areaList.add(cityAreas);
    }

    return areaList;
  }

  /**
   * Takes cities already grouped by the caller, which avoids the extra grouping pass that getAreas
   * runs first.
   */
  public static ArrayList<ArrayList<ArrayList<Address>>> getAreasFromJson(List<Address> addressList, ArrayList<ArrayList<Address>> cities) {

    ArrayList<ArrayList<ArrayList<Address>>> areaList = new ArrayList<>();
    for (int i = 0; i < cities.size(); i++) {
      ArrayList<ArrayList<Address>> cityAreas = new ArrayList<>();
      for (int j = 0; j < cities.get(i).size(); j++) {
        ArrayList<Address> areas = new ArrayList<>();
        for (Address address : addressList) {
          // 该市对应的区
          if (address.getParent() == cities.get(i).get(j).getId()) {
            areas.add(address);
          }
        }
        cityAreas.add(areas);
      }

      areaList.add(cityAreas);
    }

    return areaList;
  }

  /**
   * In JSON mode the first entry with an exact name match wins, and in database mode the first row
   * returned by the name query wins. In both modes INVALID_LONG (-1) marks no match, and
   * addressList is ignored in database mode.
   */
  public static long getId(List<Address> addressList,String value) {
    if(AppApplication.getNpsVersion().equals("1.0.2")){
      for (Address address : addressList) {
        if (address.getName().equals(value)) {
          return address.getId();
        }
      }
      return INVALID_LONG;
    }else {
      Query<Address> query = AppApplication.getAddressDaoSession().getAddressDao()
              .queryBuilder().where(AddressDao.Properties.Name.eq(value)).build();
      List<Address> addresses = query.list();
      if (addresses.size() != 0) {
        return addresses.get(0).getId();
      }
      return INVALID_LONG;
    }

  }

  public static List<TypeAllEntity> transform(List<Address> addressList) {

    List<TypeAllEntity> typeAllEntityList = new ArrayList<>();

    for (Address address : addressList) {
      // A failed copy drops only that one entry; the rest of the list is still converted.
      try {
        TypeAllEntity typeAllEntity = new TypeAllEntity();
        // Only the id and name properties are copied, through matching getter and setter pairs.
        BeanPropertiesUtil.copyPropertiesInclude(address, typeAllEntity,new String[]{"id","name"});
        typeAllEntityList.add(typeAllEntity);
      } catch (Exception e) {
        e.printStackTrace();
      }

    }

    return typeAllEntityList;

  }

  public static List<TypeAllEntity> transformAddAll(List<Address> addressList) {

    List<TypeAllEntity> typeAllEntityList = new ArrayList<>();
    // A leading catch-all entry with id -1, the same value as INVALID_LONG, placed ahead of the
    // converted rows.
    typeAllEntityList.add(new TypeAllEntity(-1L,  "全部"));
    typeAllEntityList.addAll(transform(addressList));

    return typeAllEntityList;

  }

  /**
   * Reports whether any address has exactly this name, by scanning the parsed asset in JSON mode
   * or by counting name-matched rows in the database.
   */
  public static boolean judgeName(String name){
    List<Address> addressList = null;
    if(AppApplication.getNpsVersion().equals("1.0.2")) {
      addressList = AddressUtil.getAddressFromJson();
      for (Address address : addressList) {
        if (address.getName().equals(name)) {
          return true;
        }
      }
    }else if(AppApplication.getAddressDaoSession().getAddressDao()
            .queryBuilder().where(AddressDao.Properties.Name.eq(name)).build().list().size() != 0){
      return true;
    }
    return false;
  }

}
