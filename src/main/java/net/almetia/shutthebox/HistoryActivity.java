/*
 * Shows the saved score history. Each resume reads the comma-separated record string from shared
 * preferences and writes one line per record with the throw count, the score, and a shut-the-box
 * note when the score is zero. A record is the throw count, then D or T for the scoring mode, then
 * the score in digit form, so traditional scores are rebuilt by summing those digits. clearHistory
 * empties the stored string and redraws.
 */
package net.almetia.shutthebox;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class HistoryActivity extends AppCompatActivity {

    private ArrayList<String> scoreHistory = new ArrayList<>(100);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
    }

    protected void onResume() {
        TextView historyText = (TextView)findViewById(R.id.textViewHistoryText);
        StringBuilder sb = new StringBuilder();
        SharedPreferences sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        String scoreHistorySrc = sharedPref.getString(getString(R.string.preference_score_history), "");
        // The list is rebuilt on every resume so that it reflects the current store. An empty
        // store splits into a single empty string, which contains neither D nor T and so adds no
        // line.
        scoreHistory.clear();
        scoreHistory = new ArrayList<>(Arrays.asList(scoreHistorySrc.split(",")));

        super.onResume();

        for (int i = 0; i < scoreHistory.size(); i++) {
            if (scoreHistory.get(i).contains("D")) {
                // For example, "12D135" splits into "12" (throws) and "135" (digital score).
                ArrayList<String> strArray = new ArrayList<>(Arrays.asList(scoreHistory.get(i).split("D")));
                sb.append(strArray.get(0));
                sb.append(getString(R.string._DiceThrown_DigitalScore_));
                sb.append(strArray.get(1));
                if ("0".equals(strArray.get(1))) {
                    sb.append(" - ");
                    sb.append(getString(R.string.ShutTheBox));
                }
                sb.append("\n");
            } else if (scoreHistory.get(i).contains("T")) {
                ArrayList<String> strArray = new ArrayList<>(Arrays.asList(scoreHistory.get(i).split("T")));
                sb.append(strArray.get(0));
                sb.append(getString(R.string._DiceThrown_TraditionalScore_));
                int sum = 0;
                String temp = strArray.get(1);
                for (int j = 0; j < temp.length(); j++) {
                    // char is unsigned, so characters below '0' wrap to large values, and those
                    // above '9' also exceed 9; only digits are added. For example, "135" sums to
                    // 9, the same as the traditional score 1+3+5, because each digit is the number
                    // of a flipper left up.
                    char cur = (char)(temp.charAt(j) - '0');
                    if (cur >= 0 && cur <= 9) {
                        sum += cur;
                    }
                }
                sb.append(sum);
                if (sum == 0) {
                    sb.append(" - ");
                    sb.append(getString(R.string.ShutTheBox));
                }
                sb.append("\n");
            }
        }
        historyText.setText(sb.toString());
    }

    public void clearHistory(View view) {
        SharedPreferences sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(getString(R.string.preference_score_history), "");
        editor.commit();
        // Runs onResume again so the text is rebuilt from the now-empty preference.
        onResume();
    }
}
