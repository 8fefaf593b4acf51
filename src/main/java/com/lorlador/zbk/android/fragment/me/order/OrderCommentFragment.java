/*
 * Lets the user rate and review one ordered product. setupViews reads the OrderVO from the
 * arguments, binds its product to the item view and enables the options menu, whose save item
 * starts commentOrder. commentOrder checks the text and posts the review. It then publishes an
 * OrderStatusChangeEvent so subscribers can refresh the order, and closes the screen.
 */
package com.lorlador.zbk.android.fragment.me.order;

import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.OrderApi;
import com.lorlador.zbk.android.client.api.ProductApi;
import com.lorlador.zbk.android.fragment.base.BaseFragment;
import com.lorlador.zbk.android.model.OrderVO;
import com.lorlador.zbk.android.model.event.OrderStatusChangeEvent;
import com.lorlador.zbk.android.view.order.OrderProductItemView;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 评 价
 */
@EFragment(R.layout.fragment_order_comment)
public class OrderCommentFragment extends BaseFragment {  
  public static final String ORDER_VO = "OrderCommentFragment.ORDER_VO";
  
  @ViewById OrderProductItemView orderProductItemView;
  @ViewById RatingBar ratingBar;
  @ViewById EditText contentEditText;
  @ViewById TextView ysTextView;
  @ViewById SwitchCompat switchControl;

  OrderApi orderApi = new OrderApi();
  ProductApi productApi = new ProductApi();
  
  OrderVO orderVO;
  
  @Override
  protected void setupViews() {
    super.setupViews();
    
    setTitle("评 价");
    
    orderVO = (OrderVO) getArguments().getSerializable(ORDER_VO);
    orderProductItemView.bind(orderVO.productVO, true, true, true);
    
    setHasOptionsMenu(true);
  }
  
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Inflate the menu; this adds items to the action bar if it is present.
    inflater.inflate(R.menu.review_menu, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;
    int id = item.getItemId();
    // Only the save item is handled here; every other item falls through to the superclass result.
    if (id == R.id.save) {
      commentOrder();
      handled = true;
    }

    if (!handled) {
      handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }
  
  @Background
  void commentOrder() {
    String content = contentEditText.getText().toString();
    
    // Content must be 2 to 140 characters long. A single character or 141 characters shows the
    // validation toast and sends nothing.
    if (StringUtil.isEmpty(content) || content.length() < 2 || content.length() > 140) {
      showToast(getResources().getString(R.string.string_validate_special_character, 2, 140));
      return;
    }
    
    showProgress();
    
    try {
      // The rating is truncated to an int, so 3.5 stars is sent as 3. The switch state is sent as
      // 1 when checked and 0 otherwise.
      productApi.productReviewPost(orderVO.productVO.productOptionId, orderVO.orderId, (int)ratingBar.getRating(),
          content, switchControl.isChecked() ? 1 : 0, null);
      showToast(getResources().getString(R.string.toast_comment_saved));
      
      //刷新订单
      OrderStatusChangeEvent orderStatusChangeEvent = new OrderStatusChangeEvent(orderVO.orderId, orderVO.orderStatusId,
          5, true);
      // The event carries the whole OrderVO alongside the order id, the old status id and the
      // value 5 given to the constructor.
      orderStatusChangeEvent.setOrderVO(orderVO);
      EventBus.getDefault().post(orderStatusChangeEvent);
      
      // finish is reached only after the review post succeeds; an ApiException skips it and leaves
      // the screen open for another attempt.
      finish();
    } catch (ApiException e) {
      exceptionHandler.handleApiException(e);
    } finally {
      hideProgress();
    }
  }

}
