/*
 * Shows the support screen with email, website and Telegram contact lines, colouring and
 * underlining the trailing part of each line with a fixed character count.
 */
package app.ui.account;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivetor.stv.blive.R;

public class SupportFragment extends Fragment {
    public View rootView;

    public TextView emailText, websiteText, telegramText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.supprot, container, false);
        emailText = rootView.findViewById(R.id.email_support);
        websiteText = rootView.findViewById(R.id.Website_support);
        telegramText = rootView.findViewById(R.id.Telegram_support);
        // Highlight the trailing contact part of each support text
        String emailStr = getResources().getString(R.string.email_support);
        SpannableString emailStrText = new SpannableString(emailStr);
        // The spans cover the last 17 characters of the email string; for example, a 40-character
        // string is styled from index 23 to 40. A localized string shorter than 17 characters
        // makes setSpan throw, so each translation must end with a contact part of at least that
        // length.
        emailStrText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_EB553A)), emailStrText.length() - 17, emailStrText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emailStrText.setSpan(new UnderlineSpan(), emailStrText.length() - 17, emailStrText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        emailText.setText(emailStrText, TextView.BufferType.SPANNABLE);


        String websiteStr = getResources().getString(R.string.Website_support);
        SpannableString websiteStrText = new SpannableString(websiteStr);
        // Same scheme, using the last 16 characters of the website string.
        websiteStrText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_EB553A)), websiteStrText.length() - 16, websiteStrText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        websiteStrText.setSpan(new UnderlineSpan(), websiteStrText.length() - 16, websiteStrText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        websiteText.setText(websiteStrText, TextView.BufferType.SPANNABLE);


        String TelegramStr = getResources().getString(R.string.Telegram_support);
        SpannableString TelegramStrText = new SpannableString(TelegramStr);
        // Uses the last 24 characters for Telegram. All three counts must change along with their
        // string resources, or the styling shifts off the contact text.
        TelegramStrText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_EB553A)), TelegramStrText.length() - 24, TelegramStrText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TelegramStrText.setSpan(new UnderlineSpan(), TelegramStrText.length() - 24, TelegramStrText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        telegramText.setText(TelegramStrText, TextView.BufferType.SPANNABLE);
        return rootView;
    }


}
