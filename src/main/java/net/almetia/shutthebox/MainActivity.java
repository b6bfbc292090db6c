/*
 * Runs the game screen around a single Board. onResume copies the four rule settings and the saved
 * score history from shared preferences into the board and a list. A turn runs tapDice, which
 * rolls and either enters the flipper phase or ends the game if no set of open flippers can match
 * the dice. Next, flipper taps go through tapFlipperActions into checkGo, which locks the chosen
 * flippers once they add up to the dice and then checks for a win or starts the next roll. Each
 * finished game calls saveScore, which prepends the record, keeps at most 100 entries and writes
 * them back.
 */
package net.almetia.shutthebox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

    private AdView adView;

    private ImageView flipperImg1;
    private ImageView flipperImg2;
    private ImageView flipperImg3;
    private ImageView flipperImg4;
    private ImageView flipperImg5;
    private ImageView flipperImg6;
    private ImageView flipperImg7;
    private ImageView flipperImg8;
    private ImageView flipperImg9;
    private ImageView imgDice1;
    private ImageView imgDice2;
    private TextView infoText;
    private TextView gameOverText;
    private Button newGameButton;

    /**
     * The single board for this activity; newGame resets it in place instead of replacing it.
     */
    private final Board board = new Board();

    private String scoreHistorySrc = "";
    /**
     * Newest record first, capped at 100 by saveScore. It is reloaded from the stored string on
     * every resume, so changes made on the history screen are picked up.
     */
    private ArrayList<String> scoreHistory = new ArrayList<>(100);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        adView = (AdView) findViewById(R.id.adView);
        flipperImg1 = (ImageView) findViewById(R.id.imageViewFlipper1);
        flipperImg2 = (ImageView) findViewById(R.id.imageViewFlipper2);
        flipperImg3 = (ImageView) findViewById(R.id.imageViewFlipper3);
        flipperImg4 = (ImageView) findViewById(R.id.imageViewFlipper4);
        flipperImg5 = (ImageView) findViewById(R.id.imageViewFlipper5);
        flipperImg6 = (ImageView) findViewById(R.id.imageViewFlipper6);
        flipperImg7 = (ImageView) findViewById(R.id.imageViewFlipper7);
        flipperImg8 = (ImageView) findViewById(R.id.imageViewFlipper8);
        flipperImg9 = (ImageView) findViewById(R.id.imageViewFlipper9);
        imgDice1 = (ImageView) findViewById(R.id.imageViewDice1);
        imgDice2 = (ImageView) findViewById(R.id.imageViewDice2);
        infoText = (TextView)findViewById(R.id.textViewInfoText);
        gameOverText = (TextView)findViewById(R.id.textViewGameOverText);
        newGameButton = (Button)findViewById(R.id.buttonNewGame);
        infoText.setText(R.string._Blank);
        gameOverText.setText(R.string._Blank);
        newGameButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Settings are read on every resume so that changes made on the settings screen apply to the
     * current game. The defaults here match the fields' initial values in Board.
     */
    protected void onResume() {
        SharedPreferences sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        board.alwaysUseTwoDice = sharedPref.getBoolean(getString(R.string.preference_always_use_two_dice), false);
        board.applyFlipperFilter = sharedPref.getBoolean(getString(R.string.preference_apply_flipper_filter), true);
        board.useDigitalScoring = sharedPref.getBoolean(getString(R.string.preference_use_digital_scoring), false);
        board.rollDiceAutomatically = sharedPref.getBoolean(getString(R.string.preference_roll_dice_automatically), true);
        scoreHistorySrc = sharedPref.getString(getString(R.string.preference_score_history), "");
        scoreHistory.clear();
        scoreHistory = new ArrayList<>(Arrays.asList(scoreHistorySrc.split(",")));

        super.onResume();

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intentHelp;
        Intent intentHistory;
        Intent intentSettings;
        Intent intentUpgrade;
        String upgradeUrl = "https://play.google.com/store/apps/details?id=com.example.shuttheboxpremium";

        switch(item.getItemId()) {
            case R.id.menuItemExit:
                finish();
                return true;

            case R.id.menuItemHelp:
                intentHelp = new Intent(this, HelpActivity.class);
                startActivity(intentHelp);
                return true;

            case R.id.menuItemHistory:
                intentHistory = new Intent(this, HistoryActivity.class);
                startActivity(intentHistory);
                return true;

            case R.id.menuItemSettings:
                intentSettings = new Intent(this, SettingsActivity.class);
                startActivity(intentSettings);
                return true;

            case R.id.menuItemUpgrade:
                intentUpgrade = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(upgradeUrl));
                startActivity(intentUpgrade);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Puts the board back to all flippers up with no throws, and returns to the dice phase so the
     * next dice tap rolls. The dice images switch to the roll prompt until then.
     */
    public void newGame(View view) {
        gameOverText.setText(R.string._Blank);
        infoText.setText(R.string._Blank);
        newGameButton.setVisibility(View.INVISIBLE);
        board.resetFlippers();
        board.diceThrows = 0;
        board.flipperTime = false;
        board.diceTime = true;
        drawFlippers();
        imgDice1.setImageResource(R.drawable.diceroll);
        imgDice2.setImageResource(R.drawable.dicedice);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Adds the finished game at the front and drops the oldest entries beyond 100. The list is
     * then joined with commas, the last comma is stripped by the regex, and the string is written
     * with commit so it is stored before the history screen reads it.
     */
    private void saveScore() {
        scoreHistory.add(0, board.scoreRecord());
        while(scoreHistory.size() > 100) {
            scoreHistory.remove(scoreHistory.size()-1);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < scoreHistory.size(); i++) {
            sb.append(scoreHistory.get(i));
            sb.append(",");
        }
        scoreHistorySrc = sb.toString().replaceAll(",$","");

        SharedPreferences sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(getString(R.string.preference_score_history), scoreHistorySrc);
        editor.commit();
    }

    private void checkGo() {
        String scoreStr = getString(R.string.Score);
        // Nothing happens until the chosen flippers sum exactly to the dice; a partial or
        // overshooting choice just waits for more taps. The board is still redrawn at the end
        // either way.
        if(board.goTotal() == board.diceTotal()) {
            board.lockFlippers();
            boolean gameWon = true;
            // After locking, any flipper still in state 0 or 1 means the box is not shut; the game
            // is won only when all nine are in state 2.
            for(int i=0; i<9; i++) {
                if(board.flippers[i] == 0 || board.flippers[i] == 1) {
                    gameWon = false;
                }
            }
            if(gameWon) {
                saveScore();
                gameOverText.setText(R.string.ShutTheBox);
                scoreStr += ": " + board.score();
                infoText.setText(scoreStr);
                newGameButton.setVisibility(View.VISIBLE);
                // With both phase flags false, further dice and flipper taps are ignored until
                // newGame.
                board.diceTime = false;
                board.flipperTime = false;
            }
            else {
                board.flipperTime = false;
                board.diceTime = true;
                if (board.rollDiceAutomatically) {
                    // Rolling straight away works because diceTime was set true on the line above;
                    // otherwise tapDice would do nothing.
                    tapDice(imgDice1);
                } else {
                    imgDice1.setImageResource(R.drawable.diceroll);
                    imgDice2.setImageResource(R.drawable.dicedice);
                }
            }
        }
        drawFlippers();
    }

    public void tapDice(View view) {
        String scoreStr = getString(R.string.Score);
        if (board.diceTime) {
           board.rollDice();
            // The check runs on the new roll before anything is drawn. If no subset of open
            // flippers can reach the total, the game ends at once and the score counts every
            // flipper still up.
            if(board.flippersIntoDice()) {
                drawDice();
                board.flipperTime = true;
                board.diceTime = false;
            }
            else {
                saveScore();
                gameOverText.setText(R.string.GameOver);
                scoreStr += ": " + board.score();
                infoText.setText(scoreStr);
                drawDice();
                newGameButton.setVisibility(View.VISIBLE);
                board.flipperTime = false;
                board.diceTime = false;
            }
        }
    }

    /**
     * The second die image is set only when the board is using two dice; otherwise it is blanked.
     * tapDice calls this straight after a roll, before any flipper changes, so useTwoDice gives
     * the same answer rollDice used.
     */
    private void drawDice() {
        switch (board.dice1) {
            case 1:
                imgDice1.setImageResource(R.drawable.dice1);
                break;
            case 2:
                imgDice1.setImageResource(R.drawable.dice2);
                break;
            case 3:
                imgDice1.setImageResource(R.drawable.dice3);
                break;
            case 4:
                imgDice1.setImageResource(R.drawable.dice4);
                break;
            case 5:
                imgDice1.setImageResource(R.drawable.dice5);
                break;
            case 6:
                imgDice1.setImageResource(R.drawable.dice6);
                break;
            default:
        }
        if (board.useTwoDice()) {
            switch (board.dice2) {
                case 1:
                    imgDice2.setImageResource(R.drawable.dice1);
                    break;
                case 2:
                    imgDice2.setImageResource(R.drawable.dice2);
                    break;
                case 3:
                    imgDice2.setImageResource(R.drawable.dice3);
                    break;
                case 4:
                    imgDice2.setImageResource(R.drawable.dice4);
                    break;
                case 5:
                    imgDice2.setImageResource(R.drawable.dice5);
                    break;
                case 6:
                    imgDice2.setImageResource(R.drawable.dice6);
                    break;
                default:
            }
        } else {
            imgDice2.setImageResource(R.drawable.diceblank);
        }
    }

    /**
     * Each flipper image is chosen by state: state 0 shows its numbered up image, state 1 its
     * numbered down image, and state 2 (locked) the plain down image.
     */
    private void drawFlippers() {
        if(board.flippers[0] == 0) {
            flipperImg1.setImageResource(R.drawable.flipper1up);
        }
        else if(board.flippers[0] == 1) {
            flipperImg1.setImageResource(R.drawable.flipper1dn);
        }
        else {
            flipperImg1.setImageResource(R.drawable.flipperdn);
        }
        if(board.flippers[1] == 0) {
            flipperImg2.setImageResource(R.drawable.flipper2up);
        }
        else if(board.flippers[1] == 1) {
            flipperImg2.setImageResource(R.drawable.flipper2dn);
        }
        else {
            flipperImg2.setImageResource(R.drawable.flipperdn);
        }
        if(board.flippers[2] == 0) {
            flipperImg3.setImageResource(R.drawable.flipper3up);
        }
        else if(board.flippers[2] == 1) {
            flipperImg3.setImageResource(R.drawable.flipper3dn);
        }
        else {
            flipperImg3.setImageResource(R.drawable.flipperdn);
        }
        if(board.flippers[3] == 0) {
            flipperImg4.setImageResource(R.drawable.flipper4up);
        }
        else if(board.flippers[3] == 1) {
            flipperImg4.setImageResource(R.drawable.flipper4dn);

       }
        else {
            flipperImg4.setImageResource(R.drawable.flipperdn);
       }
        if(board.flippers[4] == 0) {
            flipperImg5.setImageResource(R.drawable.flipper5up);
        }
        else if(board.flippers[4] == 1) {
            flipperImg5.setImageResource(R.drawable.flipper5dn);
        }
        else {
            flipperImg5.setImageResource(R.drawable.flipperdn);
        }
        if(board.flippers[5] == 0) {
            flipperImg6.setImageResource(R.drawable.flipper6up);
        }
        else if(board.flippers[5] == 1) {
            flipperImg6.setImageResource(R.drawable.flipper6dn);
        }
        else {
            flipperImg6.setImageResource(R.drawable.flipperdn);
        }
        if(board.flippers[6] == 0) {
            flipperImg7.setImageResource(R.drawable.flipper7up);
        }
        else if(board.flippers[6] == 1) {
            flipperImg7.setImageResource(R.drawable.flipper7dn);
        }
        else {
            flipperImg7.setImageResource(R.drawable.flipperdn);
        }
        if(board.flippers[7] == 0) {
            flipperImg8.setImageResource(R.drawable.flipper8up);
        }
        else if(board.flippers[7] == 1) {
            flipperImg8.setImageResource(R.drawable.flipper8dn);
        }
        else {
            flipperImg8.setImageResource(R.drawable.flipperdn);
        }
        if(board.flippers[8] == 0) {
            flipperImg9.setImageResource(R.drawable.flipper9up);
        }
        else if(board.flippers[8] == 1) {
            flipperImg9.setImageResource(R.drawable.flipper9dn);
        }
        else {
            flipperImg9.setImageResource(R.drawable.flipperdn);
        }
    }

    /**
     * Only works during the flipper phase, and a locked flipper (state 2) is never toggled. With
     * the filter on, a flipper can be put down only if its number fits in what is still needed.
     * For example, with dice 9 and flipper 4 already chosen, 5 remains: tapping 6 is ignored,
     * while tapping 5 brings goTotal to 9 and checkGo locks both. A flipper already chosen this go
     * can always be lifted. With the filter off, any unlocked flipper toggles and the total may
     * overshoot.
     */
    private void tapFlipperActions(int flipperIndex) {
        if (board.flipperTime) {
            if (board.applyFlipperFilter) {
                if (flipperIndex + 1 <= board.diceTotal() - board.goTotal()) {
                    if(board.flippers[flipperIndex] != 2) {
                        board.flippers[flipperIndex] = (board.flippers[flipperIndex] == 0) ? 1 : 0;
                    }
                    checkGo();
                }
                else if(board.flippers[flipperIndex] == 1) {
                    if(board.flippers[flipperIndex] != 2) {
                        board.flippers[flipperIndex] = (board.flippers[flipperIndex] == 0) ? 1 : 0;
                    }
                    checkGo();
                }
            }
            else {
                if(board.flippers[flipperIndex] != 2) {
                    board.flippers[flipperIndex] = (board.flippers[flipperIndex] == 0) ? 1 : 0;
                }
                checkGo();
            }
        }
    }

    /**
     * Each layout handler passes its flipper's zero-based index, so flipper 1 maps to index 0.
     */
    public void tapFlipper1(View view) {
        tapFlipperActions(0);
    }

    public void tapFlipper2(View view) {
        tapFlipperActions(1);
    }

    public void tapFlipper3(View view) {
        tapFlipperActions(2);
    }

    public void tapFlipper4(View view) {
        tapFlipperActions(3);
    }

    public void tapFlipper5(View view) {
        tapFlipperActions(4);
    }

    public void tapFlipper6(View view) {
        tapFlipperActions(5);
    }

    public void tapFlipper7(View view) {
        tapFlipperActions(6);
    }

    public void tapFlipper8(View view) {
        tapFlipperActions(7);
    }

    public void tapFlipper9(View view) {
        tapFlipperActions(8);
    }

}
