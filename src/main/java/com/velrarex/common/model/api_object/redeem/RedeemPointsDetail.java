/*
 * Describes one product that can be exchanged for points. Its nested SelectItem keeps a single
 * selection cart of such products with chosen quantities. The cart is one static list shared by
 * every caller in the process, and lines are matched by redeemProdNo. addSelectedItems either
 * appends a line or updates the quantity of an existing one. Point totals parse needPoint with
 * Integer.valueOf, so needPoint must hold a decimal integer.
 */
package com.velrarex.common.model.api_object.redeem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RedeemPointsDetail {
    private String redeemProdNo;    //商品編號
    private String imageUrl;        //商品圖片
    private String prodName;        //商品名稱
    private String prodContent;     //商品內容
    private String needPoint;       //兌換所需點數
    private String plus;            //搭配與購物金加購
    private String oneTimeMin;      //單次兌換最少金額
    private String oneTimeMax;      //單次兌換最高金額
    private String personalCount;   //限兌換幾個
    private String stock;           //是否有庫存
    private String statusCode;             //狀態代碼
    private String statusName;             //狀態名稱

    public String getRedeemProdNo() {
        return redeemProdNo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProdName() {
        return prodName;
    }

    public String getProdContent() {
        return prodContent;
    }

    public String getNeedPoint() {
        return needPoint;
    }

    public String getPlus() {
        return plus;
    }

    public String getOneTimeMin() {
        return oneTimeMin;
    }

    public String getOneTimeMax() {
        return oneTimeMax;
    }

    public String getPersonalCount() {
        return personalCount;
    }

    public String getStock() {
        return stock;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    /**
     * One cart line: a product and its chosen quantity, which defaults to 0.
     */
    public static class SelectItem {
        /**
         * Static, so there is one cart for the whole process rather than one per object;
         * getSelectItems hands out this list itself, so edits made through it change the cart.
         */
        private static List<SelectItem> selectItems = new ArrayList<>();
        private RedeemPointsDetail cartItem;
        private int quantity;

        public SelectItem(RedeemPointsDetail cartItem) {
            this.cartItem = cartItem;
        }

        public SelectItem() {
        }

        /**
         * Appends the item when no line shares its redeemProdNo. Otherwise it copies the item's
         * quantity onto the matching line and does not store the passed object. For example, with
         * P1×2 in the cart, adding P1×5 leaves one P1 line with quantity 5, not 7. It returns the
         * shared list.
         */
        public static List<SelectItem> addSelectedItems(SelectItem item) {
            if (isNew(item))
                selectItems.add(item);
            else {
                replaceItem(item);
            }
            return selectItems;
        }

        private static void replaceItem(SelectItem item) {
            for (int i = 0; i < selectItems.size(); i++) {
                SelectItem selectItem = selectItems.get(i);
                // Every line and the item must have a cartItem with a non-null redeemProdNo, or
                // this comparison throws.
                if (selectItem.getCartItem().getRedeemProdNo().equals(item.getCartItem().getRedeemProdNo())) {
                    selectItem.setQuantity(item.getQuantity());
                    selectItems.set(i, selectItem);
                }
            }
        }

        /**
         * Removes each line whose quantity is 0. The removal goes through removeItems, which
         * matches by redeemProdNo.
         */
        public static void clearZeroQuantity() {
            for (int i = 0; i < selectItems.size(); i++) {
                SelectItem item = selectItems.get(i);
                if (item.getQuantity() == 0) {
                    removeItems(item);
                    // the next item has moved to index i
                    i--;
                }
            }
        }

        /**
         * Drops every line whose redeemProdNo equals the item's, not just the given object. It
         * removes through the iterator so the scan can go on after a removal.
         */
        public static void removeItems(SelectItem item) {
            Iterator<SelectItem> it = selectItems.iterator();
            while (it.hasNext()) {
                SelectItem selectItem = it.next(); // must be called before you can call it.remove()
                if (selectItem.getCartItem().getRedeemProdNo().equals(item.getCartItem().getRedeemProdNo()))
                    it.remove();
            }
        }

        /**
         * Returns true when no line shares the item's redeemProdNo; an empty cart gives true.
         */
        private static boolean isNew(SelectItem item) {
            if (selectItems.size() > 0) {
                for (SelectItem selectItem : selectItems) {
                    if (selectItem.getCartItem().getRedeemProdNo().equals(item.getCartItem().getRedeemProdNo()))
                        return false;
                }
            }
            return true;
        }

        public static List<SelectItem> getSelectItems() {
            return selectItems;
        }


        /**
         * Adds up the quantities of all lines; for example, P1×2 and P2×3 give 5.
         */
        public static int getCount() {
            int count = 0;
            for (SelectItem selectItem : selectItems)
                count += selectItem.getQuantity();
            return count;
        }

        /**
         * Adds quantity × needPoint over all lines. For example, P1 with needPoint "100" ×2 plus
         * P2 with "50" ×3 gives 350. A non-numeric needPoint throws NumberFormatException, and the
         * int arithmetic wraps around on overflow.
         */
        public static int getSum() {
            int sum = 0;
            for (SelectItem selectItem : selectItems) {
                sum += selectItem.getQuantity() * Integer.valueOf(selectItem.getCartItem().getNeedPoint());
            }
            return sum;
        }

        /**
         * Does the same for one line; for example, 2 × "100" gives 200.
         */
        public int getItemSum() {
            return getQuantity() * Integer.valueOf(getCartItem().getNeedPoint());
        }

        /**
         * Sums the quantities for this product but returns 1 when the sum is 0, so a product not
         * in the cart reports 1.
         */
        public static int getSelectedCount(RedeemPointsDetail cartItem) {
            int count = 0;
            for (SelectItem selectItem : selectItems) {
                if (selectItem.getCartItem().getRedeemProdNo().equals(cartItem.getRedeemProdNo())) {
                    count += selectItem.getQuantity();
                }
            }
            return count == 0 ? 1 : count;
        }

        /**
         * Gives the same sum without the floor of 1, so an absent product gives 0.
         */
        public static int getConfirmSelectedCount(RedeemPointsDetail cartItem) {
            int count = 0;
            for (SelectItem selectItem : selectItems) {
                if (selectItem.getCartItem().getRedeemProdNo().equals(cartItem.getRedeemProdNo())) {
                    count += selectItem.getQuantity();
                }
            }
            return count;
        }

        /**
         * Tests whether totalCount covers the cart once this product's quantity becomes the given
         * quantity: the current sum plus needPoint × (new − current). For example, sum 350 and P1
         * at 100 points currently ×2, asking for 4, gives 350 + 100×2 = 550, so the test needs
         * totalCount ≥ 550. For a product not in the cart the current quantity is 0.
         */
        public static boolean isEnough(int totalCount, RedeemPointsDetail cartItem, int quantity) {
            return totalCount >= getSum() + Integer.valueOf(cartItem.getNeedPoint()) * (quantity - findSelectItem(cartItem).getQuantity());
        }

        /**
         * Returns the last line with the same redeemProdNo. If none matches, it returns a new
         * blank SelectItem with a null cartItem and quantity 0, which is not added to the cart.
         */
        public static SelectItem findSelectItem(RedeemPointsDetail cartItem) {
            SelectItem selectItem = new SelectItem();
            for (SelectItem item : selectItems) {
                if (cartItem.getRedeemProdNo().equals(item.getCartItem().getRedeemProdNo()))
                    selectItem = item;
            }
            return selectItem;
        }


        /**
         * Swaps in a new list instead of clearing the old one. Lists returned earlier by
         * getSelectItems or addSelectedItems keep their old contents and no longer track the cart.
         */
        public static void clearSelectItems() {
            selectItems = new ArrayList<>();
        }

        public RedeemPointsDetail getCartItem() {
            return cartItem;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setCartItem(RedeemPointsDetail cartItem) {
            this.cartItem = cartItem;
        }
    }
}
