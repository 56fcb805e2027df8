/*
 * RecyclerView list adapter that shows one row per ValteVikDevice: its display name, plus a detail
 * line built from host, firmware text and how long ago the device was seen. Rows are diffed by
 * host for identity and by equals for content, so a device keeps its row across list updates while
 * its fields change. Tapping a row calls onOpen with that device, and a long press calls
 * onLongPress. The Companion exposes the shared diff callback.
 */
package com.valtevik.android.ui.scan;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevik.android.R;
import com.valtevik.android.databinding.ItemDeviceBinding;
import com.valtevik.android.scanner.ValteVikDevice;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceAdapter extends ListAdapter {

    public static final Companion Companion = new Companion();
    private static final DiffUtil.ItemCallback DIFF;
    private final Function1 onLongPress;
    private final Function1 onOpen;

    public static final class Companion {
        private Companion() {
        }

        public final DiffUtil.ItemCallback getDIFF() {
            return DeviceAdapter.DIFF;
        }
    }

    public DeviceAdapter(Function1 onOpen, Function1 onLongPress) {
        super(DIFF);
        this.onOpen = onOpen;
        this.onLongPress = onLongPress;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The untyped override casts the holder and delegates to the typed overload, so a holder
        // of any other class throws ClassCastException.
        onBindViewHolder((Holder) holder, i);
    }

    public void onBindViewHolder(Holder holder, int i) {
        Object[] args = new Object[3];
        ValteVikDevice device = (ValteVikDevice) getItem(i);
        Context context = holder.getBinding().getRoot().getContext();
        // The age is measured against the clock at bind time with minute resolution, giving a
        // phrase such as three minutes ago. The text is set only here, so it changes only when the
        // row is bound again.
        CharSequence relativeTimeSpanString = DateUtils.getRelativeTimeSpanString(device.getSeenAt(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
        holder.getBinding().tvName.setText(device.getDisplayName());
        TextView textView = holder.getBinding().tvDetail;
        int device_detail = R.string.device_detail;
        args[0] = device.getHost();
        args[1] = device.getFirmwareText();
        args[2] = relativeTimeSpanString;
        // device_detail is formatted with three arguments in the order host, firmware text,
        // relative time, so the string resource must take them in that order.
        textView.setText(context.getString(device_detail, args));
        // Listeners are set again on every bind, replacing those of the row's previous device, so
        // a recycled row reports the device it now shows.
        holder.getBinding().getRoot().setOnClickListener(view -> {
            this.onOpen.invoke(device);
        });
        holder.getBinding().getRoot().setOnLongClickListener(view -> {
            this.onLongPress.invoke(device);
            // Returning true consumes the long press, so it does not also fire a normal click.
            return true;
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int i) {
        // Passing false for attach leaves it to the RecyclerView to add the row to the parent.
        ItemDeviceBinding binding = ItemDeviceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new Holder(binding);
    }

    static {
        DIFF = new DiffUtil.ItemCallback() {
            @Override
            public boolean areContentsTheSame(Object oldItem, Object newItem) {
                return areContentsTheSame((ValteVikDevice) oldItem, (ValteVikDevice) newItem);
            }

            @Override
            public boolean areItemsTheSame(Object oldItem, Object newItem) {
                return areItemsTheSame((ValteVikDevice) oldItem, (ValteVikDevice) newItem);
            }

            public boolean areContentsTheSame(ValteVikDevice oldItem, ValteVikDevice newItem) {
                // Content equality uses ValteVikDevice.equals, so any change it detects rebinds the
                // row.
                return oldItem.equals(newItem);
            }

            // Two entries are the same device when their hosts match.
            public boolean areItemsTheSame(ValteVikDevice oldItem, ValteVikDevice newItem) {
                // Hosts are compared null-safely, so two devices whose hosts are both null count
                // as the same item.
                return Intrinsics.areEqual(oldItem.getHost(), newItem.getHost());
            }
        };
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        private final ItemDeviceBinding binding;

        public Holder(ItemDeviceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final ItemDeviceBinding getBinding() {
            return this.binding;
        }
    }
}
