/*
 * Lists billers by name and icon, highlights the tapped row, and opens EcashActivity with that
 * biller's details once the user confirms. A tap stores the row's position and rebinds the list,
 * so only that row is red and the rest are black. The same tap then shows a Yes/No dialog. Yes
 * starts the activity with the biller's name, product id and icon URL, plus the category read from
 * the hosting EcashBillerSelectionActivity. filterList swaps in a new list and clears the
 * selection, so an old index cannot highlight an unrelated row.
 */
package www.paymonk.com.whitelabelaeps.eCashModule.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import www.paymonk.com.whitelabelaeps.Interface.selectVendor;
import www.paymonk.com.whitelabelaeps.R;
import www.paymonk.com.whitelabelaeps.eCashModule.EcashActivity;
import www.paymonk.com.whitelabelaeps.eCashModule.EcashBillerSelectionActivity;
import www.paymonk.com.whitelabelaeps.eCashModule.model.ECashBillerModel;

public class BillerNameAdapter extends RecyclerView.Adapter<BillerNameAdapter.BillerNameViewHolder> {
    public List<ECashBillerModel> billers;
    public Context context;
    public selectVendor vendorSelectListener;
    /**
     * -1 means no row is highlighted. filterList resets it to this value.
     */
    public int selectedPosition = -1;
    public BillerNameAdapter(Context context, List<ECashBillerModel> billers) {
        this.context = context;
        this.billers = billers;
        this.vendorSelectListener=vendorSelectListener;
    }

    @NonNull
    @Override
    public BillerNameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.biller_item, parent, false);
        return new BillerNameViewHolder(v);
    }


    /**
     * The context must be an EcashBillerSelectionActivity, because the Yes handler casts it to
     * read the current category; any other context throws ClassCastException when Yes is tapped.
     * setCancelable(false) means only the two buttons can close the dialog, not Back or a tap
     * outside it.
     */
    private void showConfirmDailog(String billerName, String productId,String iconUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("You have selected "+billerName+"\n"+"Do you want to countinue ?") ;

        builder.setTitle("Alert !");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                       // billerImg is the same fixed address for every biller, while iconUrl
                       // carries the tapped biller's own icon.
                       context.startActivity(new Intent(context,EcashActivity.class).putExtra("displayName","E Cash Transaction Process")
                               .putExtra("billerName",billerName).putExtra("billerImg","https://service.example/images/app-icons/insurance/health.png")
                               .putExtra("productId",productId).putExtra("iconUrl",iconUrl)
                               .putExtra("name", EcashBillerSelectionActivity.getCategory((EcashBillerSelectionActivity) context)));

                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //  Action for 'NO' Button
                dialog.cancel();

            }
        });


        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();
    }
    public void filterList(ArrayList<ECashBillerModel> filteredList) {
        // The adapter keeps the passed list itself rather than a copy, so later changes to that
        // list appear on the next bind.
        billers = filteredList;
        selectedPosition=-1;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return billers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BillerNameViewHolder holder, int position) {
        holder.nameText.setText(billers.get(position).getName());
        if(billers.get(position).getIconUrl()!=null && !billers.get(position).getIconUrl().isEmpty()){
            Glide.with(context).load(billers.get(position).getIconUrl()).into(holder.iconImage);
        } else {
            // Clearing any pending Glide load before removing the drawable stops a recycled row
            // from later showing the previous biller's icon.
            Glide.clear(holder.iconImage);
            holder.iconImage.setImageDrawable(null);
        }

      holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // position is fixed when the row is bound. notifyDataSetChanged makes every visible
              // row repaint its colour against the new selectedPosition before the dialog opens.
              selectedPosition = position;
              notifyDataSetChanged();
              showConfirmDailog(billers.get(position).getName(),billers.get(position).getProductId(),billers.get(position).getIconUrl());
          }
      });
        // The dialog opens from the row tap. Binding only sets the highlight, so a later rebind of
        // the selected row, for example scrolling back to it, does not open it again.
        if (selectedPosition == position) {
            holder.backgroundFrame.setBackgroundColor(context.getResources().getColor(R.color.red));

        } else {
            holder.backgroundFrame.setBackgroundColor(context.getResources().getColor(R.color.black));
        }
    }

    public class BillerNameViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView iconImage;
        public FrameLayout backgroundFrame;

        public BillerNameViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tvBillerName);
            iconImage = itemView.findViewById(R.id.ivBillerImg);
            backgroundFrame = itemView.findViewById(R.id.backGroundFrame);

        }
    }
}
