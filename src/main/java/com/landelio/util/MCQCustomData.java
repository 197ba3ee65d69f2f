/*
 * Holds process-wide lookup tables keyed by category id: one maps a category to its list of
 * subcategory beans, and one maps a category to a host string. Callers reach the single instance
 * through getInstance and fill the maps with the chainable add methods. Each getter creates an
 * empty map on first use, so it never returns null. getSubCatIdList turns a category's stored
 * beans into their ids.
 */
package com.landelio.util;

import com.landelio.bean.MCQCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MCQCustomData {

    //Singleton Class
    private static MCQCustomData mcqCustomData=null;
    private HashMap<Integer,List<MCQCategoryBean>> catSubCatListHashMap = null;
    private HashMap<Integer,String> catHostMap = null;

    private MCQCustomData(){

    }

    public static MCQCustomData getInstance(){
        if (mcqCustomData==null){
            mcqCustomData=new MCQCustomData();
        }
        return mcqCustomData;
    }

    public HashMap<Integer, List<MCQCategoryBean>> getCatSubCatListHashMap() {
        if (catSubCatListHashMap==null){
            catSubCatListHashMap=new HashMap<>();
        }
        return catSubCatListHashMap;
    }

    public MCQCustomData addCatSubCatListHashMap(int catId, List<MCQCategoryBean> subCategories) {
        if (catSubCatListHashMap==null){
            catSubCatListHashMap=new HashMap<>();
        }
        // put replaces any earlier list for the same catId. The caller's list object is stored by
        // reference.
        catSubCatListHashMap.put(catId,subCategories);
        return this;
    }

    public HashMap<Integer, String> getCatHostMap() {
        if (catHostMap==null){
            catHostMap=new HashMap<>();
        }
        return catHostMap;
    }

    public MCQCustomData addCatHostMap(int catId, String host) {
        if (catHostMap==null){
            catHostMap=new HashMap<>();
        }
        catHostMap.put(catId,host);
        return this;
    }

    /**
     * Returns null rather than an empty list when the map was never created, the category has no
     * entry, or its list is empty. For example, beans with ids 5 and 9 give [5, 9], in list order.
     */
    public List<Integer> getSubCatIdList(int catId){
            List<Integer> subCatIds = null;
            if (catSubCatListHashMap!=null && catSubCatListHashMap.size()>0 && catSubCatListHashMap.get(catId)!=null && catSubCatListHashMap.get(catId).size()>0){
                subCatIds = new ArrayList<>(catSubCatListHashMap.get(catId).size());
                for (MCQCategoryBean mcqCategoryBean:catSubCatListHashMap.get(catId))
                    subCatIds.add(mcqCategoryBean.getCategoryId());
            }
            return subCatIds;
    }
}
