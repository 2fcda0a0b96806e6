/*
 * Shows the books and products the user follows. On view creation it requests both follow lists,
 * fills the book and product strips, and shows a not-found label for each empty list. Tapping an
 * item runs a search by the item's type and id, then opens the first book-list hit as a product
 * page, or shows an error when there is none. For either request, a nonzero return code shows the
 * server's message when one is present.
 */
package com.velrarex.main.home.content.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrarex.common.model.api_object.member.UserInfoRequest;
import com.velrarex.common.model.api_object.member.UserInfoResponse;
import com.velrarex.common.model.api_object.product.IProduct;
import com.velrarex.common.model.api_object.product.ProductApiObject;
import com.velrarex.common.model.api_object.search.SearchRequest;
import com.velrarex.common.model.api_object.search.SearchResponse;
import com.velrarex.common.util.GsonHelper;
import com.velrarex.common.util.retrofit.DefaultRetrofitCallback;
import com.velrarex.common.util.retrofit.RetrofitSingleton;
import com.velrarex.hk.R;
import com.velrarex.lib.util.AppUtil;
import com.velrarex.lib.util.DialogUtil;
import com.velrarex.lib.util.LogUtils;
import com.velrarex.main._MainFragment;
import com.velrarex.main.product.ProductBookFragment;

import retrofit2.Call;

public class HomeFollowFragment extends _MainFragment {

  @BindView(R.id.layout_book)
  HomeFollowFragmentBookLayout layout_book;

  @BindView(R.id.tv_product_not_found)
  TextView tv_product_not_found;

  @BindView(R.id.layout_product)
  HomeFollowFragmentProductLayout layout_product;

  @BindView(R.id.tv_book_not_found)
  TextView tv_book_not_found;

  @BindView(R.id.ll_follow_items)
  LinearLayout ll_follow_items;


  /**
   * Each getFragment call on the returned factory builds a fresh instance rather than reusing one.
   */
  public static FragmentFactory getFragmentFactory() {
    return new FragmentFactory() {
      @Override
      public _MainFragment getFragment() {
        return HomeFollowFragment.newInstance();
      }
    };
  }


  public static _MainFragment newInstance() {
    return new HomeFollowFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup view = (ViewGroup) inflater.inflate(R.layout.home_follow_fragment, null);
    ButterKnife.bind(this, view);

    init();

    return view;
  }

  @Override
  protected boolean showMenu() {
    return true;
  }

  protected void init() {
    // getFollow only enqueues the request; the book listener below is set right away, and the
    // product listener is set later, inside the response.
    getFollow();

    layout_book.setListener(new HomeFollowFragmentBookLayout.Listener() {
      @Override
      public void OnItemClick(ProductApiObject data) {
        String type = data.getType();
        // Types are checked in order: book, velrarex product, product. A type matching none starts
        // no search.
        if (ProductApiObject.isBook(type)) {
          search("book", data.getProd_ID());
        } else if (ProductApiObject.isVelrarexProduct(type)) {
          search("esliteproduct", data.getProd_ID());
        } else if (ProductApiObject.isProduct(type)) {
          search("product", data.getProd_ID());
        }
      }

      @Override
      public void OnMoreClick() {
        addFragment(HomeFollowFragmentBookMoreFragment.newInstance());
      }
    });
  }


  /**
   * Only the first entry of the response's book list is used, whatever type was searched. So
   * product searches also read their hit from getBookList.
   */
  private void search(String type, String prod_id) {
    DefaultRetrofitCallback callback = new DefaultRetrofitCallback<SearchResponse>(context) {
      @Override
      public void onResponse(SearchResponse response) {
        // The response can arrive after the fragment has left its activity. Stopping here avoids
        // addFragment and getString, which need an attached fragment.
        if (getActivity() == null) {
          return;
        }
        if (response != null) {
          if (response.getReturnCode() == 0) {
            if (response.getData().getBookList().size() > 0) {
              addFragment(ProductBookFragment.newInstanceForShowShopReserve((IProduct) response.getData().getBookList().get(0), true));
            } else {
              DialogUtil.showErrorDialog(context, getString(R.string.home_search_result_layout_book_layout_book_not_found));
            }
          } else if (response.getMessage() != null && context != null) {
            DialogUtil.showErrorDialog(context, response.getMessage());
          }
          LogUtils.debug("DefaultRetrofitCallback", "search onResponse: " + GsonHelper.toJson(response));
        }
      }

      @Override
      public void onFailure(Call<SearchResponse> call, Throwable t) {
        super.onFailure(call, t);
      }
    };
    SearchRequest request = new SearchRequest(AppUtil.getApiLanguage());
    request.setRequest(type, prod_id, 1, 1, "");
    RetrofitSingleton.getService(callback).search(request).enqueue(callback);
  }

  private void getFollow() {
    DefaultRetrofitCallback callback = new DefaultRetrofitCallback<UserInfoResponse>(context) {
      @Override
      public void onResponse(UserInfoResponse response) {
        if (response != null) {
          if (response.getReturnCode() == 0) {
            ll_follow_items.setVisibility(View.VISIBLE);

            // Both lists are handed over exactly as returned. The book layout hides its grid by
            // itself when its list is empty.
            layout_book.updateList(response.getData().getBookList());
            layout_product.updateList(response.getData().getProductList());

            if (response.getData().getBookList().size() > 0) {
              tv_book_not_found.setVisibility(View.GONE);
            } else {
              tv_book_not_found.setVisibility(View.VISIBLE);
            }

            if (response.getData().getProductList().size() > 0) {
              tv_product_not_found.setVisibility(View.GONE);
              // The product listener is installed only when the product list is non-empty, and a
              // new one is set on each successful response. It has no book branch, so a book-typed
              // product item starts no search.
              layout_product.setListener(new HomeFollowFragmentProductLayout.Listener() {
                @Override
                public void OnItemClick(ProductApiObject data) {
                  String type = data.getType();
                  if (ProductApiObject.isVelrarexProduct(type)) {
                    search("esliteproduct", data.getProd_ID());
                  } else if (ProductApiObject.isProduct(type)) {
                    search("product", data.getProd_ID());
                  }
                }

                @Override
                public void OnMoreClick() {
                  // Passes the product list from this same response; a tap in that grid opens the
                  // product as a tap in this strip does.
                  _MainFragment fragment = HomeFollowFragmentProductMoreFragment.newInstance(response.getData().getProductList());
                  ((HomeFollowFragmentProductMoreFragment) fragment).setListener(this::OnItemClick);
                  addFragment(fragment);
                }
              });
            } else {
              tv_product_not_found.setVisibility(View.VISIBLE);
            }
          } else if (response.getMessage() != null && context != null) {
            DialogUtil.showErrorDialog(context, response.getMessage());
          }
          LogUtils.debug("DefaultRetrofitCallback", "getFollow onResponse: " + GsonHelper.toJson(response));
        }

      }

      @Override
      public void onFailure(Call<UserInfoResponse> call, Throwable t) {
        super.onFailure(call, t);
      }
    };
    UserInfoRequest request = new UserInfoRequest(AppUtil.getApiLanguage());
    request.setRequest();
    // Books and products are requested with the same pair of arguments, 1 and 10.
    request.setBookList(1, 10);
    request.setProductList(1, 10);
    RetrofitSingleton.getService(callback).getFollow(request).enqueue(callback);
  }

}
