/*
 * Describes an exchangeable item by id, name, point cost, exchange period and image. The nested
 * SelectItem keeps one static list of chosen items with their quantities, and every caller shares
 * it until clearSelectItems swaps in a new empty list. Entries are matched by id throughout:
 * adding an id already present updates its quantity, and totals, counts and the affordability
 * check all read the shared list. Point costs are kept as text and parsed with Integer.valueOf
 * each time a total is computed.
 */
package com.velrarex.common.model.api_object;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TestExchangeItem {

    private String id;
    private String name;
    private String point;
    private String exchangePeriod;
    private String image;

    public TestExchangeItem(String id, String name, String point, String exchangePeriod, String image) {
        this.id = id;
        this.name = name;
        this.point = point;
        this.exchangePeriod = exchangePeriod;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getPoint() {
        return point;
    }

    public String getExchangePeriod() {
        return exchangePeriod;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    public static class SelectItem {

        /**
         * Holds one entry per item id as long as entries are added only through addSelectedItems.
         */
        private static List<SelectItem> selectItems = new ArrayList<>();

        private TestExchangeItem cartItem;
        private int quantity;

        public SelectItem(TestExchangeItem cartItem) {
            this.cartItem = cartItem;
        }

        public SelectItem() {
        }

        /**
         * Appends the item if its id is new, or else copies its quantity onto the stored entry.
         * Returns the live shared list, not a copy.
         */
        public static List<SelectItem> addSelectedItems(SelectItem selectedItem) {
            if (isNew(selectedItem)) {
                selectItems.add(selectedItem);
            } else {
                replaceItem(selectedItem);
            }
            return selectItems;
        }

        /**
         * Copies only the quantity, so the stored object stays in the list and the passed one is
         * dropped.
         */
        private static void replaceItem(SelectItem selectedItem) {
            for (int i = 0; i < selectItems.size(); i++) {
                SelectItem item = selectItems.get(i);
                if (item.getCartItem().getId().equals(selectedItem.getCartItem().getId())) {
                    item.setQuantity(selectedItem.getQuantity());
                    selectItems.set(i, item);
                }
            }
        }

        /**
         * Drops every zero-quantity entry. Because removeItems deletes by id, any other entries
         * with that id go too.
         */
        public static void clearZeroQuantity() {
            for (int i = 0; i < selectItems.size(); i++) {
                SelectItem item = selectItems.get(i);
                if (item.getQuantity() == 0) {
                    removeItems(item);
                    // the next item has moved into this index
                    i--;
                }
            }
        }

        /**
         * Removes through the iterator so the list can shrink during the walk without
         * ConcurrentModificationException.
         */
        public static void removeItems(SelectItem selectedItem) {
            Iterator<SelectItem> iter = selectItems.iterator();
            while (iter.hasNext()) {
                if (iter.next().getCartItem().getId().equals(selectedItem.getCartItem().getId())) {
                    iter.remove();
                }

            }
        }

        private static boolean isNew(SelectItem selectedItem) {
            if (selectItems.size() > 0) {
                Iterator<SelectItem> iter = selectItems.iterator();
                while (iter.hasNext()) {
                    SelectItem selectItem = iter.next();
                    if (selectItem.getCartItem().getId().equals(selectedItem.getCartItem().getId()))
                        return false;
                }
                return true;
            } else {
                return true;
            }
        }

        public static List<SelectItem> getSelectItems() {
            return selectItems;
        }

        public static int getCount() {
            int sum = 0;
            for (SelectItem item : selectItems) {
                sum += item.getQuantity();
            }
            return sum;
        }

        /**
         * Sums quantity times parsed cost over all entries. Two of a 50-point item and one of a
         * 30-point item give 130.
         */
        public static int getSum() {
            int sum = 0;
            for (SelectItem item : selectItems) {
                sum += item.getQuantity() * Integer.valueOf(item.getCartItem().getPoint());
            }
            return sum;
        }

        public int getItemSum() {
            return getQuantity() * Integer.valueOf(getCartItem().getPoint());
        }

        /**
         * Falls back to 1 instead of 0, so an item that has not been selected starts at one.
         * getConfirmSelectedCount runs the same loop without this floor.
         */
        public static int getSelectedCount(TestExchangeItem item) {
            int count = 0;
            for (SelectItem selectItem : selectItems) {
                if (selectItem.getCartItem().getId().equals(item.getId())) {
                    count += selectItem.getQuantity();
                }
            }
            if (count == 0)
                count = 1;
            return count;
        }

        public static int getConfirmSelectedCount(TestExchangeItem item) {
            int count = 0;
            for (SelectItem selectItem : selectItems) {
                if (selectItem.getCartItem().getId().equals(item.getId())) {
                    count += selectItem.getQuantity();
                }
            }
            return count;
        }

        /**
         * Adds the current total to cost times the change in this item's quantity. With total 130,
         * cost 50, stored quantity 1 and itemCount 3, the need is 230, and userPoint must be
         * strictly greater than that.
         */
        public static boolean isEnough(int userPoint, TestExchangeItem currentItem, int itemCount) {
            if (userPoint > getSum() + Integer.valueOf(currentItem.getPoint()) * (itemCount - findSelectItem(currentItem).getQuantity())) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns the last entry with a matching id, or else a new SelectItem with quantity 0 and
         * a null cartItem.
         */
        public static SelectItem findSelectItem(TestExchangeItem selectedItem) {
            SelectItem item = new SelectItem();
            for (SelectItem selectItem : selectItems) {
                if (selectedItem.getId().equals(selectItem.getCartItem().getId())) {
                    item = selectItem;
                }
            }
            return item;
        }

        /**
         * Swaps in a new list instead of clearing the old one, so a list returned earlier keeps
         * its old entries.
         */
        public static void clearSelectItems() {
            selectItems = new ArrayList<>();
        }

        public TestExchangeItem getCartItem() {
            return cartItem;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setCartItem(TestExchangeItem cartItem) {
            this.cartItem = cartItem;
        }
    }
}
