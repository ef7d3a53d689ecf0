/*
 * Lists the products saved as favorites and lets the user open one or delete it. onCreate builds
 * the shared list, the adapter and the DAO. onResume runs after onCreate and reloads the records
 * into that same list, so the adapter and the item-click handler see fresh contents. The title
 * button toggles the adapter's delete mode, in which each row shows a delete button tagged with
 * its position. A confirmed delete removes the record from the DAO and the row from the list. The
 * back key asks for confirmation before finishing.
 */
package com.evvarix.finacial;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.db.FavoriteDao;
import com.evvarix.model.Product;
import com.evvarix.util.DownImage;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends Activity {

    private HomeAdapter adapter;

    FavoriteDao fd;
    private ListView listView = null;
    /**
     * The single list instance given to the adapter and read by the item-click handler; onResume
     * refills it in place rather than replacing it, which is what keeps the adapter showing
     * current data.
     */
    List<Product> list = null;

    @Override
    protected void onResume() {
        // Every filter argument is null, and this runs before super.onResume, relying on onCreate
        // having set fd, list and adapter.
        List<Product> listSec = fd.getRecordList(null, null, null, null, null, null);
        TextView nothing = (TextView) findViewById(R.id.nothing);

        Log.d("tag", "size:" + listSec.size());

        // An empty result shows the placeholder text and still clears the list, so rows no longer
        // stored disappear.
        if (listSec.size() <= 0) {
            nothing.setVisibility(View.VISIBLE);
            list.clear();
            adapter.notifyDataSetChanged();
        } else {
            nothing.setVisibility(View.GONE);
            list.clear();
            list.addAll(listSec);
            adapter.notifyDataSetChanged();
        }

        super.onResume();
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorites_product);

        TextView tv = (TextView) findViewById(R.id.title_center_text);
        tv.setText("我的收藏");

        final Button title_right_bt = (Button) findViewById(R.id.title_right_bnt);
        title_right_bt.setVisibility(View.VISIBLE);
        title_right_bt.setText("编辑");
        title_right_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String btText = title_right_bt.getText().toString();
                // The button's own label is the mode state: its current text decides whether to
                // enter or leave delete mode, and each click swaps the label.
                if ("编辑".equals(btText)) {
                    title_right_bt.setText("完成");
                    adapter.setDelete(true);
                } else {
                    title_right_bt.setText("编辑");
                    adapter.setDelete(false);
                }
            }
        });

        // Must be set here because onResume, which always follows onCreate, uses it.
        fd = new FavoriteDao(this);
        list = new ArrayList<Product>();
        adapter = new HomeAdapter(this, list);
        listView = (ListView) findViewById(R.id.searchresult_listview);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(FavoritesActivity.this, ProductdetailsActivity.class);

                // Position indexes the activity's list, which is the adapter's list, so the tapped
                // row and the product match.
                Product p = list.get(position);
                intent.putExtra("product", p);
                // Tells the details screen which screen opened it.
                intent.putExtra("activity", "FavoritesActivity");

                startActivity(intent);
            }
        });
    }


    /**
     * The adapter is also the click listener for every row's delete button, so one instance
     * handles all deletions.
     */
    private class HomeAdapter extends BaseAdapter implements View.OnClickListener {

        private LayoutInflater inflater;
        private List<Product> list;
        private View emptyRow;

        /**
         * Set by setDelete and read in getView on each bind.
         */
        private boolean isInDeletingState = false;


        public HomeAdapter(Context context, List<Product> list) {
            this.list = list;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            emptyRow = inflater.inflate(R.layout.list_item_empty, null);
        }


        @Override
        public int getCount() {
            return list.size();
        }


        @Override
        public Product getItem(int position) {
            return null;
        }


        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Product product = list.get(position);
            // Views are looked up once per inflated row and kept in the tag; recycled rows skip
            // the lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.favorites_list_item, null);
                Holder h = new Holder();
                h.imageBankIcon = (ImageView) convertView.findViewById(R.id.imageBankIcon);
                h.deleteButton = (Button) convertView.findViewById(R.id.favorites_button_edit);
                h.favorites_tv = (TextView) convertView.findViewById(R.id.favorites_tv);
                h.productName = (TextView) convertView.findViewById(R.id.textProductName);
                h.textRate = (TextView) convertView.findViewById(R.id.textRate);
                h.startMoney = (TextView) convertView.findViewById(R.id.textStartMoney);
                h.startDate = (TextView) convertView.findViewById(R.id.textStartDate);
                h.endDate = (TextView) convertView.findViewById(R.id.textEndDate);

                convertView.setTag(h);
            }
            Holder h = (Holder) convertView.getTag();
            // The bank icon is requested again on every bind, keyed by the product's bank.
            new DownImage(FavoritesActivity.this, h.imageBankIcon).getImage(product.bank);
            h.favorites_tv.setText(product.bank);
            h.productName.setText(product.name);
            h.textRate.setText("预期收益率:" + product.rate + "%");
            h.startMoney.setText("起始金额:" + product.startMoney + "万元");
            String risk = "";
            // Maps the stored risk code to a label: code "2" picks the second label, and any code
            // other than "1", "2" or "3" leaves the label empty.
            if (product.searchRisk.equals("1")) {
                risk = "保本固定收益";
            } else if (product.searchRisk.equals("2")) {
                risk = "保本浮动收益";
            } else if (product.searchRisk.equals("3")) {
                risk = "非保本浮动收益";
            }
            h.startDate.setText("风险类型:" + risk);
            h.endDate.setText("投资期限:" + product.deadLine + "天");

            // Set on every bind because a recycled row may still show the other mode's visibility.
            if (isInDeletingState) {
                h.deleteButton.setVisibility(View.VISIBLE);
            } else {
                h.deleteButton.setVisibility(View.GONE);
            }

            // The row position is kept on the button so delete() knows which item to remove
            h.deleteButton.setOnClickListener(this);
            // Reset on every bind; otherwise a recycled button would keep the position of the row
            // it last showed.
            h.deleteButton.setTag(position);

            return convertView;
        }


        public void setDelete(boolean isDelete) {
            isInDeletingState = isDelete;
            // Rebinding the visible rows is what makes their delete buttons appear or hide.
            notifyDataSetChanged();

        }


        @Override
        public void onClick(final View v) {
            // Only delete buttons are registered with this listener, but the id is checked before
            // asking.
            if (v.getId() == R.id.favorites_button_edit) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(FavoritesActivity.this);
                dialog.setMessage("确定删除？");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Runs only on the positive button; the negative button just closes the
                        // dialog.
                        delete(v);
                    }
                });
                dialog.setNegativeButton("我点错了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                dialog.show();
            }
        }


        private void delete(View v) {
            // Reads the position stored on the button in getView.
            int position = (Integer) v.getTag();
            Product product = list.get(position);
            // The record is removed by id first, for example id 7 gives the condition "id=7", and
            // only then is the row dropped from the list.
            fd.deleteRecord("id=" + product.getId(), null);
            list.remove(position);
            // Rebinding gives the shifted rows new tags: after deleting position 1 of 3, the
            // former position 2 is rebound as 1.
            notifyDataSetChanged();
        }


        private class Holder {
            ImageView imageBankIcon;
            Button deleteButton;
            TextView favorites_tv;
            TextView productName;
            TextView textRate;
            TextView startMoney;
            TextView startDate;
            TextView endDate;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the activity closes only when the
        // dialog's submit button calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            final Dialog dialog = new Dialog(this, R.style.MyDialog);
            dialog.setContentView(R.layout.customdialog);

            dialog.findViewById(R.id.dialog_button_submit).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    FavoritesActivity.this.finish();
                }
            });

            dialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    };
}
