/*
 * Copies a Shopify SDK product into the app's own Product model. It fills the top-level fields,
 * then one Variant per SDK variant, then the images, then options whose values are gathered from
 * the variants. Numeric ids become strings through String.valueOf throughout, and the SDK product
 * is only read.
 */
package com.garrerex.jumkey.util;

import com.garrerex.jumkey.data.model.shopify.Option;
import com.garrerex.jumkey.data.model.shopify.Product;
import com.garrerex.jumkey.data.model.shopify.Variant;
import com.shopify.buy.model.Image;
import com.shopify.buy.model.OptionValue;
import com.shopify.buy.model.ProductVariant;

import java.util.ArrayList;
import java.util.List;

public class ProductObjectConverter {
    public static Product convert(com.shopify.buy.model.Product product){
        Product newProduct = new Product();
        newProduct.setId(String.valueOf(product.getProductId()));
        newProduct.setVendor(product.getVendor());
        newProduct.setTitle(product.getTitle());
        newProduct.setProductType(product.getProductType());
        newProduct.setHandle(product.getHandle());
        newProduct.setTagSet(product.getTags());
        List<Variant> variants = new ArrayList<>();
        for(ProductVariant productVariant:product.getVariants()){
            Variant variant = new Variant();
            variant.setId(String.valueOf(productVariant.getId()));
            variant.setTitle(productVariant.getTitle());
            variant.setPrice(productVariant.getPrice());
            variant.setCompareAtPrice(productVariant.getCompareAtPrice());
            variant.setSku(productVariant.getSku());
            variant.setProductId(String.valueOf(productVariant.getProductId()));
            variant.setAvailable(productVariant.isAvailable());
            // Quantity is derived, not read: 1 for an available variant and 0 otherwise, and the
            // add-to-cart analytics event later reports this value.
            if(productVariant.isAvailable()){
                variant.setQuantity(1);
            }else{
                variant.setQuantity(0);
            }
            List<OptionValue> optionValues=productVariant.getOptionValues();
            // Only the first three option values fill option1, option2 and option3 by position.
            // Further values are dropped, and with fewer values the remaining slots stay unset.
            for(int i=0;i<optionValues.size();i++){
                OptionValue optionValue= optionValues.get(i);
                if(i==0){
                    variant.setOption1(optionValue.getValue());
                }
                if(i==1){
                    variant.setOption2(optionValue.getValue());
                }
                if(i==2){
                    variant.setOption3(optionValue.getValue());
                }
            }
            // The variant's image is looked up through the SDK product and left unset when none is
            // returned.
            Image image=product.getImage(productVariant);
            if(image!=null)
                variant.setImageUrl(image.getSrc());
            // Product type and vendor are copied onto every variant as well.
            variant.setProductType(product.getProductType());
            variant.setVendor(product.getVendor());
            variants.add(variant);
        }
        newProduct.setVariants(variants);
        List<com.garrerex.jumkey.data.model.shopify.Image> images=new ArrayList<>();
        for(Image image:product.getImages()){
            com.garrerex.jumkey.data.model.shopify.Image newImage=new com.garrerex.jumkey.data.model.shopify.Image();
            newImage.setId(String.valueOf(image.getId()));
            newImage.setProductId(String.valueOf(image.getProductId()));
            newImage.setImageSrc(image.getSrc());
            newImage.setPosition(image.getPosition());
            newImage.setVariantIds(image.getVariantIds());
            images.add(newImage);
        }
        newProduct.setImages(images);
        List<Option> options= new ArrayList<>();
        List<com.shopify.buy.model.Option> originalOptions= product.getOptions();
        // Each option's values are rebuilt from all variants. A value counts when its name equals
        // the option's name, and duplicates are dropped while first-seen order is kept. Example:
        // variants Red/S, Blue/S and Red/M give Color [Red, Blue] and Size [S, M].
        for(int i=0;i<originalOptions.size();i++){
            com.shopify.buy.model.Option originalOption=originalOptions.get(i);
            Option option = new Option();
            option.setName(originalOption.getName());
            option.setPosition(originalOption.getPosition());
            option.setProductId(originalOption.getProductId());
            List<String> valueList = new ArrayList<>();
            for(ProductVariant pv:product.getVariants()){
                List<OptionValue> ovs=pv.getOptionValues();
                for(OptionValue ov:ovs){
                    if(ov.getName().equals(originalOption.getName())){
                        if(!valueList.contains(ov.getValue()))
                            valueList.add(ov.getValue());
                    }
                }
            }
            option.setValues(valueList);
            options.add(option);
        }
        newProduct.setOptions(options);
        return newProduct;
    }
}
