/*
 * Helpers over lists of the app's Product and Variant. They join variant ids, overwrite prices
 * from a server variant list matched by id, and convert SDK products through
 * ProductObjectConverter.
 */
package com.garrerex.jumkey.util;

import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.helper.StringUtil;

public class ProductUtil {

    /**
     * @return comma separated variant ids string, or null if there are none
     */
    public static String getVariantIds(List<Product> products){
        // Ids are gathered in product order, then variant order. For example, products with
        // variants 11 and 12, and 13, give "11,12,13". Products with a null or empty variant list
        // add nothing.
        List<String> variantIds = new ArrayList<>();
        for(Product product:products){
            List<Variant> variants = product.getVariants();
            if(variants!=null && !variants.isEmpty()){
                for(Variant variant:variants){
                    variantIds.add(String.valueOf(variant.getId()));
                }
            }
        }
        if(!variantIds.isEmpty()){
            return StringUtil.join(variantIds,",");
        }
        return null;
    }

    /**
     * Copies the sale or regular price and the compare-at price of the matching server variant onto each product variant.
     * @return products with applied sale prices from variants
     */
    public static List<Product> applyVariantSalePrices(List<Product> products, List<Variant> variantsFromServer){
        // The products are changed in place and the same list is returned. Variants with no
        // matching id on the server keep their old prices.
        for(Product product:products){
            List<Variant> variants = product.getVariants();
            if(variants!=null && !variants.isEmpty()){
                for(Variant variant:variants){
                    Variant variantFromServer=ProductUtil.getVariant(variantsFromServer,variant.getId());
                    if(variantFromServer!=null){
                        // A variant in sale takes its sale price, and otherwise the server's
                        // regular price; the compare-at price is copied in both cases.
                        if(variantFromServer.isVariantInSale()){
                            variant.setPrice(variantFromServer.getVariantSalePrice());
                        }else{
                            variant.setPrice(variantFromServer.getPrice());
                        }
                        variant.setCompareAtPrice(variantFromServer.getCompareAtPrice());
                    }
                }
            }
        }
        return products;
    }

    /**
     * @return variant from the list according to the id provided, or null if not found
     */
    @SuppressWarnings({"WeakerAccess", "CharsetObjectCanBeUsed"})
    public static Variant getVariant(List<Variant> variants, String id){
        if(variants!=null && !variants.isEmpty()){
            for(Variant variant:variants){
                // contentEquals gives an exact, case-sensitive match, and the first match wins.
                if(variant.getId().contentEquals(id)){
                    return variant;
                }
            }
        }
        return null;
    }


    /**
     * Returns null, not an empty list, for null or empty input. Otherwise it returns one converted
     * Product per SDK product, in the same order.
     */
    public static List<Product> getCustomProductObjects(List<com.shopify.buy.model.Product> originalObject){
        if(originalObject!=null && !originalObject.isEmpty()) {
            List<Product> products = new ArrayList<>();
            for(com.shopify.buy.model.Product product:originalObject){
                products.add(ProductObjectConverter.convert(product));
            }
            return products;
        }
        return null;
    }
}
