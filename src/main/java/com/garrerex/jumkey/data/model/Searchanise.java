/*
 * Holds one page of search results decoded by Gson: paging counts, facets, query suggestions and
 * the matched items, with the JSON key "items" landing in productID. The getters and setters store
 * and return the same objects they are given. equals and hashCode read the same seven fields, so
 * two decoded pages with identical data compare equal and hash alike, as hash-based collections
 * need.
 */
package com.garrerex.jumkey.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class Searchanise {

    @SerializedName("totalItems")
    private Integer totalItems;

    @SerializedName("startIndex")
    private Integer startIndex;

    @SerializedName("itemsPerPage")
    private Integer itemsPerPage;

    @SerializedName("currentItemCount")
    private Integer currentItemCount;

    @SerializedName("facets")
    List<Facet> facets;

    @SerializedName("suggestions")
    String[] suggestions;

    /**
     * Gson fills this list from the key "items", so renaming the field leaves decoding unchanged,
     * while changing the annotation changes which key is read.
     */
    @SerializedName("items")
    List<SearchID> productID;

    public Integer getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(Integer totalItems) {
        this.totalItems = totalItems;
    }

    public Integer getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public Integer getItemsPerPage() {
        return itemsPerPage;
    }

    public void setItemsPerPage(Integer itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }

    public Integer getCurrentItemCount() {
        return currentItemCount;
    }

    public void setCurrentItemCount(Integer currentItemCount) {
        this.currentItemCount = currentItemCount;
    }

    public List<Facet> getFacets() {
        return facets;
    }

    public void setFacets(List<Facet> facets) {
        this.facets = facets;
    }

    /**
     * Returns the stored array itself, so writing into it changes this object and its hashCode.
     */
    public String[] getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(String[] suggestions) {
        this.suggestions = suggestions;
    }

    public List<SearchID> getProductID() {
        return productID;
    }

    public void setProductID(List<SearchID> productID) {
        this.productID = productID;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means an instance never equals a subclass instance, even with
        // the same fields.
        if (o == null || getClass() != o.getClass()) return false;

        Searchanise that = (Searchanise) o;

        if (totalItems != null ? !totalItems.equals(that.totalItems) : that.totalItems != null)
            return false;
        if (startIndex != null ? !startIndex.equals(that.startIndex) : that.startIndex != null)
            return false;
        if (itemsPerPage != null ? !itemsPerPage.equals(that.itemsPerPage) : that.itemsPerPage != null)
            return false;
        if (currentItemCount != null ? !currentItemCount.equals(that.currentItemCount) : that.currentItemCount != null)
            return false;
        if (productID != null ? !productID.equals(that.productID) : that.productID != null)
            return false;
        if (facets != null ? !facets.equals(that.facets) : that.facets != null)
            return false;
        // Arrays.equals compares suggestions element by element, where equals on arrays would only
        // match the same array object; two null arrays count as equal.
        return Arrays.equals(suggestions, that.suggestions);

    }

    @Override
    public int hashCode() {
        // Each null field adds 0 before the multiply-by-31 fold; e.g. totalItems 2 with every
        // other field null and no suggestions gives 2 × 31^6 = 1775007362, and larger sums wrap in
        // int arithmetic.
        int result = totalItems != null ? totalItems.hashCode() : 0;
        result = 31 * result + (startIndex != null ? startIndex.hashCode() : 0);
        result = 31 * result + (itemsPerPage != null ? itemsPerPage.hashCode() : 0);
        result = 31 * result + (currentItemCount != null ? currentItemCount.hashCode() : 0);
        result = 31 * result + (productID != null ? productID.hashCode() : 0);
        result = 31 * result + (facets != null ? facets.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(suggestions);
        return result;
    }
}
