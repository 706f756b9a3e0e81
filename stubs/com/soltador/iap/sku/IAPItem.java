// Stand-in for the store library's in-app item: a sku with the icon, title, description and price shown for it.
package com.soltador.iap.sku;

public class IAPItem {

	private String sku;
	public int resId;
	public String title;
	public String description;
	public String price;

	public IAPItem(String sku, int resId) {
		this.sku = sku;
		this.resId = resId;
	}

	public IAPItem(String sku, int resId, String title, String description, String price) {
		this(sku, resId);
		this.title = title;
		this.description = description;
		this.price = price;
	}

	public IAPItem(IAPItem item) {
		this(item.sku, item.resId, item.title, item.description, item.price);
	}

	public String getSku() {
		return sku;
	}
}
