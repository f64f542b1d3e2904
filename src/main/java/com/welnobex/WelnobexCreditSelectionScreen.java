/*
 * Menu screen for four credit and voucher options, each opening its own activity when the customer
 * is logged in. When the customer is not logged in, a tap opens LoginScreen for a result under
 * that option's request code. onActivityResult then uses the code to open the option first chosen
 * once login returns RESULT_OK. Whether the buy options show depends on the global selected
 * country id, and any exception during setup finishes the activity.
 */
package com.welnobex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import buisnessmodels.Customer;

import com.welnobex.helpers.GlobalConstants;
import com.welnobex.helpers.GlobalDataModel;
import com.welnobex.helpers.WelnobexBase;
import com.welnobex.sidemenu.SideMenuPresenter;

import library.talabat.mvp.IGlobalPresenter;

public class WelnobexCreditSelectionScreen extends WelnobexBase{
	/**
	 * Request codes passed to startActivityForResult with LoginScreen; each must stay distinct so
	 * that onActivityResult can tell which option started the login.
	 */
	private static final int BUYVOUCHER = 53;
	private static final int REDEEMVOUCHER = 52;
	private static final int CREDITSTATEMENT = 51;
	private static final int BUYCREDIT = 50;
	/**
	 * redeemSeparator is hidden and shown together with the two buy options.
	 */
	private View redeemVoucher, creditStatement, redeemSeparator, buyCredit, buyVoucher;
	private Toolbar mToolbar;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The requestCode chain maps each code back to the destination of the button that asked
		// for login.
		if(requestCode == BUYCREDIT){
			if(resultCode == RESULT_OK){
				Intent in = new Intent(WelnobexCreditSelectionScreen.this,PurchaseWelnobexCredit.class);
				startActivity(in);
			}
		}else if(requestCode == CREDITSTATEMENT){
			if(resultCode == RESULT_OK){
				Intent in = new Intent(WelnobexCreditSelectionScreen.this,WelnobexCreditStatementListScreenRefactor.class);
				startActivity(in);
			}
		}else if(requestCode == REDEEMVOUCHER){
			if(resultCode == RESULT_OK){
				Intent in = new Intent(WelnobexCreditSelectionScreen.this,RedeemWelnobexVoucher.class);
				startActivity(in);
			}
		}else{
			// Any request code not matched above, BUYVOUCHER included, lands here. A result other
			// than RESULT_OK opens nothing and leaves the user on this screen.
			if(resultCode == RESULT_OK){
				Intent in = new Intent(WelnobexCreditSelectionScreen.this,GiftVoucherList.class);
				startActivity(in);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling.
		effectiveNavigation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welnobex_credit);
		// The toolbar is set up outside the try, so a failure here is not caught by the finish()
		// fallback.
		mToolbar = (Toolbar) findViewById(otlob.UI.R.id.toolbar);
		setSupportActionBar(mToolbar);
		try {
			setToolbarPadding(mToolbar);
			buyCredit = findViewById(R.id.welnobex_credit_buy_credit_view);
			creditStatement = findViewById(R.id.welnobex_credit_statement_view); 
			redeemVoucher = findViewById(R.id.welnobex_credit_redeem_voucher_view);
			redeemSeparator = findViewById(R.id.redeem_line);
			buyVoucher = findViewById(R.id.welnobex_credit_buy_voucher_view);
			setTitle(R.id.title, getString(R.string.title_activity_welnobex_credit));
			notificationFeedCount(WelnobexCreditSelectionScreen.this);
			setMenu(R.id.sidemenu_button, new SideMenuPresenter(WelnobexCreditSelectionScreen.this), false, null);
			// Fetched once, but isLoggedIn is checked on every tap, so the login state at the
			// moment of the tap decides the path.
			final Customer customer = Customer.getInstance();
			
			buyCredit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (customer.isLoggedIn()) {
						Intent in = new Intent(WelnobexCreditSelectionScreen.this,PurchaseWelnobexCredit.class);
						startActivity(in);
					} else {
						Intent in = new Intent(WelnobexCreditSelectionScreen.this,LoginScreen.class);
						// The "from" value matches getScreenName.
						in.putExtra("from", "Welnobex Credit Options Screen");
						startActivityForResult(in, BUYCREDIT);
					}
				}
			});
			
			creditStatement.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (customer.isLoggedIn()) {
						Intent in = new Intent(WelnobexCreditSelectionScreen.this, WelnobexCreditStatementListScreenRefactor.class);
						startActivity(in);
					} else {
						Intent in = new Intent(WelnobexCreditSelectionScreen.this,LoginScreen.class);
						in.putExtra("from", "Welnobex Credit Options Screen");
						startActivityForResult(in, CREDITSTATEMENT);
					}
				}
			});
			
			redeemVoucher.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (customer.isLoggedIn()) {
						Intent in = new Intent(WelnobexCreditSelectionScreen.this,RedeemWelnobexVoucher.class);
						startActivity(in);
					} else {
						Intent in = new Intent(WelnobexCreditSelectionScreen.this,LoginScreen.class);
						in.putExtra("from", "Welnobex Credit Options Screen");
						startActivityForResult(in, REDEEMVOUCHER);
					}
				}
			});
			
			buyVoucher.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (customer.isLoggedIn()) {
						Intent in = new Intent(WelnobexCreditSelectionScreen.this,GiftVoucherList.class);
						startActivity(in);
					} else {
						Intent in = new Intent(WelnobexCreditSelectionScreen.this,LoginScreen.class);
						in.putExtra("from", "Welnobex Credit Options Screen");
						startActivityForResult(in, BUYVOUCHER);
					}
				}
			});
			
			// The global flag is cleared every time this screen is created.
			GlobalConstants.isSideMenuInitialSelection = false;
			// Credit and voucher purchase are hidden for these country ids
			if (GlobalDataModel.SelectedCountryId == 4 ||
					GlobalDataModel.SelectedCountryId == 2 || 
					GlobalDataModel.SelectedCountryId == 6 ||
					GlobalDataModel.SelectedCountryId == 5) {
				buyCredit.setVisibility(View.GONE);
				buyVoucher.setVisibility(View.GONE);
				redeemSeparator.setVisibility(View.GONE);
			}else{
				// Set explicitly for the other countries rather than relying on the layout
				// defaults.
				buyCredit.setVisibility(View.VISIBLE);
				buyVoucher.setVisibility(View.VISIBLE);
				redeemSeparator.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			finish();
		}
	}

	@Override
	public void destroyPresenter() {

	}

	@Override
	public IGlobalPresenter getPresenter() {
		// This screen has no presenter, so destroyPresenter has nothing to release.
		return null;
	}

	@Override
	public String getScreenName() {
		return "Welnobex Credit Options Screen";
	}

	@Override
	public void onAuthError() {

	}

	@Override
	public void onError() {

	}
}
