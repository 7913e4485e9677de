/*
 * Runs the quiz's menus, information screens, team and country pickers and trial screen on a
 * FullCanvas, with paint and keyPressed both switching on the shared static QuizMachine_N60.state.
 * Key presses move cursors and call confirmSelection, which picks the next state from the current
 * state and selection. Some states only paint a screen; others do work inside paint, loading or
 * releasing images, setting the next state and switching the display. Screens that draw
 * menuBoxImage, the arrows or the flags rely on loadMenuImages having run first. Scores and rounds
 * are read from and written to midlet.gameCanvas, and parseSaveData fills the top-score tables
 * from one delimited string.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class QuizCanvas extends FullCanvas{
    QuizMachine_N60 midlet;

    Image loadingImage;
    Image introImage;
    Image footerImage;
    Image tileImage;
    Image menuBoxImage;
    Image titleImage;
    Image logoImage;
    Image chooseTeamImage;
    Image[] flagImages;
    Image selectFlagImage;
    Image arrowLeftImage;
    Image arrowRightImage;

    /**
     * counter is not read or written anywhere in this class.
     */
    int counter;
    /**
     * Current page of drawPagedText, counted from 1; key handlers and confirmSelection may push it
     * out of range, and drawPagedText clamps it to 1..pageCount on each draw.
     */
    public int pageIndex;
    int pageCount;
    /**
     * Progress bar width in pixels, advanced 5 per repaint. As a byte it stays valid because it is
     * reset once it reaches 120, below the byte limit of 127.
     */
    byte progress;
    Random random;
    /**
     * selected is the flag index (0..24) on the team grid; upgradeOption is the highlighted box
     * (0..2) on the trial-expired screen.
     */
    int selected, upgradeOption ;

    /**
     * When true, the move keys and the '5' key return at once; the '#' and '*' keys are not
     * checked against it.
     */
    boolean inputLocked;
    /**
     * Set true when the player picks submission with '*' on the submit prompt and false with '#';
     * the country picker reads it to choose between the submit form and the main menu.
     */
    boolean showingForm;
    /**
     * True while a paused game can be resumed; state 20 then returns to the game canvas instead of
     * drawing the team picker.
     */
    boolean continueAvailable;

    /**
     * Six slots: indices 0..4 are the shown top five, and index 5 is a scratch slot for the
     * current player's name and score.
     */
    String[] topNames={"A","B","C","D","E","F"};
    /**
     * Same layout as topNames; slot 5 receives the just-finished game's score before it is
     * compared with slots 0..4.
     */
    int[] topScores={0,0,0,0,0,0};
    String[] mainMenuItems, pauseMenuItems;
    int mainMenuIndex, pauseMenuIndex;
    /**
     * Set to 0 whenever control comes back to the menus and to 2 just before the game canvas is
     * shown; the top-score screen draws only when it is 0.
     */
    int returnMode;

    String[] messageLines;

    /**
     * lowerLetters labels the 26 rows of countriesByRegion in the country picker; countryNames
     * gives the 25 team labels, indexed like flagImages.
     */
    String[] lowerLetters, countryNames;
    String[][] countriesByRegion;
    /**
     * regionIndex picks a row (0..25) of countriesByRegion and countryIndex an entry inside that
     * row.
     */
    int regionIndex, countryIndex;

    /**
     * Trivia row indices for the current game, in random order, built in state 7778.
     */
    int[] shuffled;
    String[][] trivia;
    /**
     * 36 symbols, 26 letters then 10 digits, from which the random part of the activation message
     * is drawn.
     */
    public static final char[] codeChars = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
    /**
     * Builds the fixed text tables and loads the six images needed before any menu, including the
     * loading and intro screens. Larger menu images and the flags are loaded later by
     * loadMenuImages.
     */
    public QuizCanvas(QuizMachine_N60 midlet) {

        // Index 0 is rewritten at run time to "Continue" or "Play Again", and index 2 flips
        // between "Sound On" and "Sound Off"; confirmSelection matches these exact strings, so
        // labels and checks must change together.
        mainMenuItems = new String[] { "Start Game", "Instructions", "Sound On", "Top Score",
                                       "Global Scorecard", "About Brightplay", "Exit" };

        pauseMenuItems = new String[] { "Continue", "New Game", "Main Menu", "EXIT" };

        lowerLetters = new String[] { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
                                      "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z" };

        countryNames = new String[] { "Brazil", "Argentina", "Bulgaria", "Chile", "China", "Russia",
                                      "England", "France", "Germany", "Greece", "India", "Indonesia",
                                      "Italy", "Malaysia", "Mexico", "Nigeria", "Portugal", "Czech Republic",
                                      "Saudi Arabia", "Slovenia", "Spain", "South Africa", "Thailand", "Turkey",
                                      "USA" };

        // Six facts of four lines each. Rows 0..5 belong to countryNames indices 0, 1, 6, 7, 8 and
        // 12, the mapping state 7778 uses to leave out the player's own team.
        trivia = new String[][] {
                    { "Brazil is generally considered", "to be the strongest football", "nation in the world having", "won the WC 5 times." },
                    { "Argentina won 2 WC in", "1978 and 1986 and has also", "won the Copa America", "a record 14 times." },
                    { "England has won the British", "Home Championship 54", "times & the WC once when", "they hosted it in 1966." },
                    { "France won the WC as", "the host nation in 1998,", "as well as placing second", "in the 2006 tournament." },
                    { "", "Germany won a total of 3 WC", "and 3 European Championships.", "" },
                    { "Current champions Italy is", "the second most successful", "national team having won four", "WC, just one fewer than Brazil." }
        };
        this.midlet = midlet;
        random = new Random();
        // One row per letter a..z, matching lowerLetters by index. Every row ends in "other", so
        // no row is empty and countryIndex 0 is always valid after a letter change.
        countriesByRegion = new String[][] {
            { "Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other" },
            { "Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other" },
            { "Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other" },
            { "Denmark", "other" },
            { "Ecuador",  "Egypt", "Estonia", "Ethiopia", "other" },
            { "Finland", "France", "other" },
            { "Germany", "Ghana", "Greece", "other" },
            { "Hong Kong", "Hungary", "other" },
            { "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other" },
            { "Jamaica", "Japan", "Jordan", "other" },
            { "Kazakhstan", "Kenya", "Kuwait", "other" },
            { "Latvia", "Lebanon", "Libya", "Lithuania", "other" },
            { "Macao", "Macedonia",  "Malaysia", "Mauritius", "Mexico", "Morocco", "other" },
            { "Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other" },
            { "Oman", "other" },
            { "Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other" },
            { "Qatar", "other"   },
            { "Romania", "Russia", "other" },
            { "Saudi Arabia", "Serbia", "Singapore",  "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other" },
            { "Taiwan", "Tanzania", "Thailand", "Turkey", "other" },
            { "Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States",  "Uruguay", "other" },
            { "Venezuela", "Vietnam", "other" },
            { "other" },
            { "other" },
            { "Yemen", "other" },
            { "Zambia", "Zimbabwe", "other" }

        };
       // One try covers all six loads, so a failed load leaves that image and every later one in
       // the list null.
       try{

    loadingImage = Image.createImage("/loading.png");
    introImage = Image.createImage("/intro.png");
    footerImage = Image.createImage("/p.png");
    logoImage = Image.createImage("/logo.png");
    tileImage = Image.createImage("/menubg.png");
    titleImage = Image.createImage("/menutitle.png");
      }
      catch(Exception e){e.printStackTrace();}
    }

    /**
     * Drops the screen and menu images so they can be collected before something else is loaded.
     * The tile, title, logo and footer images are kept because the menu screens draw them without
     * reloading.
     */
    public final void releaseImages(){
    loadingImage = null;
    introImage = null;
    menuBoxImage = null;
    chooseTeamImage = null;
    selectFlagImage = null;
    arrowLeftImage = null;
    arrowRightImage = null;
    flagImages=null;
    System.gc();
   }

   /**
    * The game canvas images are freed first, so the memory peak holds only one screen's images.
    * The order of the loads matters on failure: an exception stops the sequence, so later images
    * stay null.
    */
   private void loadMenuImages() {
            midlet.gameCanvas.unloadImages();

          try{

    menuBoxImage = Image.createImage("/menubox.png");
    chooseTeamImage = Image.createImage("/chooseteam.png");
    selectFlagImage = Image.createImage("/selectflag.png");
    arrowLeftImage = Image.createImage("/ml.png");
    arrowRightImage = Image.createImage("/mr.png");

      // 25 flags, one per countryNames entry, read from /f0.png through /f24.png. The size also
      // bounds the wrap of selected in keyPressed.
      flagImages = new Image[25];

        for(int i = 0; i < flagImages.length; ++i) {
            flagImages[i] = Image.createImage("/f" + i + ".png");
        }
           }
           catch(Exception e){e.printStackTrace();}
    }

    /**
     * Draws the screen for the current state. Some states (15–19, 9999, 11112, 7778, 26) act as
     * steps: they do work, set a new state and change the displayed screen, so only the black
     * background is painted for that frame.
     */
    public final void paint(Graphics g) {
        g.setFont(midlet.font);

        // Clears a fixed 250x320 area to black before each screen, independent of the reported
        // screen size.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 250, 320);
        switch(QuizMachine_N60.state) {
        case 0:
            // loading screen with progress bar
            g.setColor(255, 255, 255);
            // Anchor 3 is HCENTER|VCENTER, so the loading image is centred on the screen.
            g.fillRect(0, 0, midlet.screenWidth, 320);
            g.drawImage(loadingImage, midlet.screenWidth / 2, midlet.screenHeight / 2, 3);

            g.setColor(255, 255, 255);
            g.fillRect(midlet.screenWidth / 2 - 60, midlet.screenHeight - 20, 120, 10);

            g.setColor(255, 0, 0);
            // One step per repaint, so the bar fills after 24 repaints (24 × 5 = 120) and its
            // speed follows how often refresh is called.
            progress += 5;
            g.fillRect(midlet.screenWidth / 2 - 60, midlet.screenHeight - 20, progress, 10);
            g.setColor(0, 0, 0);
            g.drawRect(midlet.screenWidth / 2 - 60, midlet.screenHeight - 20, 120, 10);
            // With splashMode 0 the intro comes next, with 1 a splash screen (state 8888) comes
            // first. Any other value leaves state 0 with progress reset, so the loading bar runs
            // again.
            if(progress >= 120) {
                progress = 0;
                if(midlet.settings.splashMode == 0) {
                    QuizMachine_N60.state = 1;
                }
                else if(midlet.settings.splashMode == 1) {
                    QuizMachine_N60.state = 8888;
                }
            }

            break;

        case 1:

            try {

                // Starts the player on every repaint of the intro while sound is on (soundState
                // 0); any exception from the player is ignored so the intro still draws.
                if(midlet.soundState == 0) {
                    midlet.player.start();
                }

            }
            catch(Exception exception) {
            }

            // Anchor 17 is TOP|HCENTER, putting the intro image at the top centre.
            g.drawImage(introImage, midlet.screenWidth / 2, 0, 17);
            break;

        case 2:

            // 11 columns by 15 rows of 22-pixel tiles cover 242x330 pixels, enough to fill the
            // screen; this same background is drawn by each menu screen.
            for(int i = 0; i < 15; ++i) {
                for(int j = 0; j < 11; ++j) {
                    g.drawImage(tileImage, j * 22, i * 22, 20);
                }
            }


            // Anchor 24 is TOP|RIGHT, so the title's right edge sits 5 pixels from the screen
            // edge, and anchor 20 (TOP|LEFT) puts the logo in the corner.
            g.drawImage(titleImage, midlet.screenWidth - 5, 0,24);
            g.drawImage(logoImage, 0, 0, 20);
            g.drawImage(menuBoxImage, midlet.screenWidth / 2, 70, 17);

            // Items are 18 pixels apart from y = 105; item 3, for example, sits at 105 + 54 = 159.
            for(int i = 0; i < mainMenuItems.length; ++i) {

                if(i != mainMenuIndex) {
                BitmapFont.drawString(g, mainMenuItems[i], midlet.screenWidth / 2, 105 + i * 18, 20, BitmapFont.defaultFont);
                }
                else {
                    BitmapFont.drawString(g, mainMenuItems[i], midlet.screenWidth / 2, 105 + i * 18, 20, BitmapFont.defaultFont);

                    // Only the highlighted item gets arrows. The offset per index roughly follows
                    // that label's width, so a label change may need its offset changed too.
                    switch(mainMenuIndex) {
                    case 0:
                       // The left arrow uses TOP|RIGHT and the right arrow TOP|LEFT, so each
                       // arrow's inner edge sits at the given offset; the arrows start 6 pixels
                       // above the item's y.
                       g.drawImage(arrowLeftImage, midlet.screenWidth / 2 - 40, 105 + i* 18 - 6, 24);
                       g.drawImage(arrowRightImage, midlet.screenWidth / 2 + 40, 105 + i* 18 - 6, 20);
                        break;

                    case 1:

                        g.drawImage(arrowLeftImage, midlet.screenWidth / 2 - 50, 105 + i* 18 - 6, 24);
                        g.drawImage(arrowRightImage, midlet.screenWidth / 2 + 50, 105 + i* 18 - 6, 20);
                        break;

                    case 2:
                        g.drawImage(arrowLeftImage, midlet.screenWidth / 2 - 35, 105 + i* 18 - 6, 24);
                        g.drawImage(arrowRightImage, midlet.screenWidth / 2 + 35, 105 + i* 18 - 6, 20);
                        break;

                    case 3:
                        g.drawImage(arrowLeftImage, midlet.screenWidth / 2 - 40, 105 + i* 18 - 6, 24);
                        g.drawImage(arrowRightImage, midlet.screenWidth / 2 + 40, 105 + i* 18 - 6, 20);
                        break;

                    case 4:
                        g.drawImage(arrowLeftImage,midlet.screenWidth/2-60 , 105 + i* 18 - 6, 24);
                        g.drawImage(arrowRightImage, midlet.screenWidth / 2 + 60, 105 + i* 18 - 6, 20);
                        break;

                    case 5:
                        g.drawImage(arrowLeftImage, midlet.screenWidth / 2 - 60, 105 + i* 18 - 6, 24);
                        g.drawImage(arrowRightImage, midlet.screenWidth / 2 + 60, 105 + i* 18 - 6, 20);
                        break;

                    case 6:
                        g.drawImage(arrowLeftImage, midlet.screenWidth / 2 - 20, 105 + i* 18 - 6, 24);
                        g.drawImage(arrowRightImage, midlet.screenWidth / 2+ 20, 105 + i* 18 - 6, 20);

                    }
                }
            }
            break;

        // States 9 and 10 paint only the black background; the '5' key leaves them through state
        // 11112.
        case 9:
            return;

        case 10:
            return;

        case 13:
            // offer to submit the score globally
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
            // Seven lines at 10 per page fit on one page, so no page arrows appear. The '*' and
            // '#' labels match the keys keyPressed handles in this state.
            messageLines = new String[] {
                               "Submit your score", "to compete with gamers", "all round the globe.",
                               "(This feature will", "depend on carrier", "networks and handset",
                               "compatibility.)"
                           };
            drawPagedText(g, messageLines, 70, 10, 12, BitmapFont.defaultFont);
            BitmapFont.drawString(g, "No(#)", midlet.screenWidth - 25, midlet.screenHeight - 15, 20, BitmapFont.defaultFont);
            BitmapFont.drawString(g, "Yes(*)", 35, midlet.screenHeight - 15, 20, BitmapFont.defaultFont);
            break;

        // Pause step: reloads menu images, turns the first main menu item into "Continue", and
        // opens the pause menu (state 100) with its cursor on the first entry.
        case 15:
            loadMenuImages();

            mainMenuItems[0] = "Continue";
            continueAvailable = true;
            pauseMenuIndex = 0;
            QuizMachine_N60.state = 100;
            returnMode = 0;
            midlet.display.setCurrent(midlet.canvas);
            break;

        // End-of-game steps. States 16 and 19 reload menu images and go to the submit prompt
        // (state 13); states 17 and 18 only release images and go to the blank states 9 and 10.
        // Each relabels the first main menu item "Play Again".
        case 16:
            loadMenuImages();
            mainMenuItems[0] = "Play Again";
            QuizMachine_N60.state = 13;
            returnMode = 0;
            midlet.display.setCurrent(midlet.canvas);
            break;

        case 17:
            releaseImages();
            mainMenuItems[0] = "Play Again";
            returnMode = 0;
            QuizMachine_N60.state = 9;
            midlet.display.setCurrent(midlet.canvas);
            break;

        case 18:
            releaseImages();
            mainMenuItems[0] = "Play Again";
            returnMode = 0;
            QuizMachine_N60.state = 10;
            midlet.display.setCurrent(midlet.canvas);
            break;

        case 19:
            loadMenuImages();
            mainMenuItems[0] = "Play Again";
            returnMode = 0;
            QuizMachine_N60.state = 13;
            midlet.display.setCurrent(midlet.canvas);
            break;

        case 20:

            // A resumable game skips the picker: returnMode is set to 2 and the game canvas is
            // shown instead.
            if(!continueAvailable) { //draw team selection menu

                for(int i = 0; i < 15; ++i) {
                    for(int j = 0; j < 11; ++j) {
                        g.drawImage(tileImage, j * 22, i * 22, 20);
                    }
                }


                g.drawImage(titleImage, midlet.screenWidth - 5, 0,24);
                g.drawImage(logoImage, 0, 0, 20);
                g.drawImage(menuBoxImage, midlet.screenWidth / 2, 70, 17);
                g.drawImage(chooseTeamImage, midlet.screenWidth / 2, 85, 17);

                // Flags form a 5x5 grid, 35 pixels apart from x = 35, with rows at y = 115, 145,
                // 175, 205 and 235. Row = selected / 5 and column = selected % 5. For selected 7
                // (row 1, column 2) the highlight centre is x = 35 + 70 + half a flag width, one
                // row (30 pixels) lower, and the name label goes at y = 134, just above that row.
                if(selected >= 0 && selected <= 4) {
                    g.drawImage(selectFlagImage, 35 + selected * 35 + flagImages[0].getWidth() / 2, 115 + flagImages[0].getHeight() / 2, 3);
                    BitmapFont.drawString(g, countryNames[selected], 35 + selected * 35 + flagImages[0].getWidth() / 2, 104,20, BitmapFont.defaultFont);
                }
                else if(selected >= 5 && selected <= 9) {
                    g.drawImage(selectFlagImage, 35 + (selected - 5) * 35 + flagImages[0].getWidth() / 2, 115 + flagImages[0].getHeight() / 2 + 30, 3);
                    BitmapFont.drawString(g, countryNames[selected], 35 + (selected - 5) * 35 + flagImages[0].getWidth() / 2, 134,20, BitmapFont.defaultFont);
                }
                else if(selected >= 10 && selected <= 14) {
                    g.drawImage(selectFlagImage, 35 + (selected - 10) * 35 + flagImages[0].getWidth() / 2, 115 + flagImages[0].getHeight() / 2 + 60, 3);
                    BitmapFont.drawString(g, countryNames[selected], 35 + (selected - 10) * 35 + flagImages[0].getWidth() / 2, 164,20, BitmapFont.defaultFont);
                }
                else if(selected >= 15 && selected <= 19) {
                    g.drawImage(selectFlagImage, 35 + (selected - 15) * 35 + flagImages[0].getWidth() / 2, 115 + flagImages[0].getHeight() / 2 + 90, 3);
                    BitmapFont.drawString(g, countryNames[selected], 35 + (selected - 15) * 35 + flagImages[0].getWidth() / 2, 194, 20, BitmapFont.defaultFont);
                }
                else if(selected >= 20 && selected <= 24) {
                    g.drawImage(selectFlagImage, 35 + (selected - 20) * 35 + flagImages[0].getWidth() / 2, 115 + flagImages[0].getHeight() / 2 + 120, 3);
                    BitmapFont.drawString(g, countryNames[selected], 35 + (selected - 20) * 35 + flagImages[0].getWidth() / 2, 224, 20,BitmapFont.defaultFont);
                }

                // The frames are drawn before the flags, so each flag is drawn over its highlight
                // frame. Reading flagImages[0] and flagImages.length means loadMenuImages must
                // have run before this state is painted.
                for(int i = 0; i < flagImages.length; ++i) {
                    if(i >= 0 && i <= 4) {
                        g.drawImage(flagImages[i], 35 + i * 35, 115, 20);
                    }
                    else if(i >= 5 && i <= 9) {
                        g.drawImage(flagImages[i], 35 + (i - 5) * 35, 145, 20);
                    }
                    else if(i >= 10 && i <= 14) {
                        g.drawImage(flagImages[i], 35 + (i - 10) * 35, 175, 20);
                    }
                    else if(i >= 15 && i <= 19) {
                        g.drawImage(flagImages[i], 35 + (i - 15) * 35, 205, 20);
                    }
                    else if(i >= 20 && i <= 24) {
                        g.drawImage(flagImages[i], 35 + (i - 20) * 35, 235, 20);
                    }
                }

            }
            else {
                returnMode = 2;
                midlet.display.setCurrent(midlet.gameCanvas);
            }

            break;

        // Instructions: 14 lines at 14 per page make one page, so no page arrows appear; the up
        // and down keys change pageIndex, but clamping keeps it at 1.
        case 21:

            for(int i = 0; i < 15; ++i) {
                for(int j = 0; j < 11; ++j) {
                    g.drawImage(tileImage, j * 22, i * 22, 20);
                }
            }


            g.drawImage(titleImage, midlet.screenWidth - 5, 0,24);
            g.drawImage(logoImage, 0, 0, 20);
            g.drawImage(menuBoxImage, midlet.screenWidth / 2, 70, 17);
            BitmapFont.drawString(g, "INSTRUCTIONS", midlet.screenWidth / 2, 80, 20, BitmapFont.defaultFont);
            messageLines = new String[] { "Welcome to Super", "Soccer Quiz Machine!", "5 rounds of 10 questions",
                                          "and a bonus level for", "each round. Answer 5", "questions correctly to", "reach the next round.",
                                          "Answer 7 questions", "correctly to activate", "the bonus level.", "Answer the questions",
                                          "by pressing the", "corresponding number", "key to the right answer."
                                        };
            drawPagedText(g, messageLines, 95, 14, 12, BitmapFont.defaultFont);
            break;

        // Shown only when returnMode is 0, otherwise only the black fill appears.
        case 23:

            if(returnMode == 0) {
                for(int i = 0; i < 15; ++i) {
                    for(int j = 0; j < 11; ++j) {
                        g.drawImage(tileImage, j * 22, i * 22, 20);
                    }
                }


                g.drawImage(titleImage, midlet.screenWidth - 5, 0,24);
                g.drawImage(logoImage, 0, 0, 20);
                g.drawImage(menuBoxImage, midlet.screenWidth / 2, 70, 17);

                int y = 130;

                BitmapFont.drawString(g, "TOP SCORE", midlet.screenWidth / 2, 80, 20, BitmapFont.defaultFont);
                BitmapFont.drawString(g, "Top 5", 30, 110, 0, BitmapFont.defaultFont);
                BitmapFont.drawString(g, "Name", 75, 110, 0, BitmapFont.defaultFont);
                BitmapFont.drawString(g, "Score", 135, 110, 0, BitmapFont.defaultFont);

                for(int i = 0; i < topScores.length - 1; ++i) {
                    g.setColor(255, 255, 255);
                    g.drawLine(20, y, midlet.screenWidth - 20, y);
                    BitmapFont.drawString(g, "" + (i + 1), 34, y + 4, 0, BitmapFont.defaultFont);
                    BitmapFont.drawString(g, topNames[i], 75, y + 4, 0, BitmapFont.defaultFont);
                    BitmapFont.drawString(g, "" + topScores[i], 135, y + 4, 0, BitmapFont.defaultFont);
                    y += 15;
                }
            }

            break;

        // Global scorecard notice. '#' returns to the main menu, and '*' goes through
        // confirmSelection, which opens the global score screen.
        case 24:

            for(int i = 0; i < 15; ++i) {
                for(int j = 0; j < 11; ++j) {
                    g.drawImage(tileImage, j * 22, i * 22, 20);
                }
            }


            g.drawImage(titleImage, midlet.screenWidth - 5, 0,24);
            g.drawImage(logoImage, 0, 0, 20);
            g.drawImage(menuBoxImage, midlet.screenWidth / 2, 70, 17);
            messageLines = new String[] {
                               "Retrieval of", "GLOBAL SCORECARD", "will depend on", "carrier networks",
                               "and handset", "compatibility"
                           };

            // The heading is drawn after the paged text, on top of the frame at y = 80.
            drawPagedText(g, messageLines, 120, 6, 12, BitmapFont.defaultFont);
            BitmapFont.drawString(g, "GLOBAL SCORECARD", midlet.screenWidth / 2, 80, 20, BitmapFont.defaultFont);
            BitmapFont.drawString(g, "Back(#)", midlet.screenWidth - 50, midlet.screenHeight - 45, 20, BitmapFont.defaultFont);
            BitmapFont.drawString(g, "CONTINUE(*)", 35, midlet.screenHeight - 45, 0, BitmapFont.defaultFont);
            break;

        // About screen: 9 lines at 10 per page make a single page; confirming returns to the main
        // menu.
        case 25:


            for(int i = 0; i < 15; ++i) {
                for(int j = 0; j < 11; ++j) {
                    g.drawImage(tileImage, j * 22, i * 22, 20);
                }
            }


            g.drawImage(titleImage, midlet.screenWidth - 5, 0,24);
            g.drawImage(logoImage, 0, 0, 20);
            g.drawImage(menuBoxImage, midlet.screenWidth / 2, 70, 17);
            messageLines = new String[] {
                               "Did you know that Fugu", "is a fatal delicacy?", "Now experience the",
                               "same heart pounding", "but yet deliciously", "prepared menu of games", "@www.brightplay.example.",
                               "What are you waiting for?", "Get Hooked!"
                           };
            BitmapFont.drawString(g, "ABOUT BRIGHTPLAY", midlet.screenWidth / 2, 80, 20, BitmapFont.defaultFont);
            drawPagedText(g, messageLines, 110, 10, 12, BitmapFont.defaultFont);
            break;

        // Exit step: settings are saved first, then the app is shut down.
        case 26:

            midlet.settings.save();
            midlet.destroyApp(false);
            midlet.notifyDestroyed();
            break;

        // Pause menu, laid out like the main menu but starting at y = 125; the cursor is
        // pauseMenuIndex.
        case 100:


            for(int i = 0; i < 15; ++i) {
                for(int j = 0; j < 11; ++j) {
                    g.drawImage(tileImage, j * 22, i * 22, 20);
                }
            }


            g.drawImage(titleImage, midlet.screenWidth - 5, 0,24);
            g.drawImage(logoImage, 0, 0, 20);
            g.drawImage(menuBoxImage, midlet.screenWidth / 2, 70, 17);

            for(int i = 0; i < pauseMenuItems.length; ++i) {

                if(i != pauseMenuIndex) {

                  BitmapFont.drawString(g, pauseMenuItems[i], midlet.screenWidth / 2, 125 + i * 18, 20, BitmapFont.defaultFont);
                }
                else
                    { BitmapFont.drawString(g, pauseMenuItems[i], midlet.screenWidth / 2, 125 + i * 18, 20, BitmapFont.defaultFont);

                    switch(pauseMenuIndex) {
                    case 0:
                       g.drawImage(arrowLeftImage, midlet.screenWidth / 2 - 30, 125 + i* 18 - 6, 24);
                       g.drawImage(arrowRightImage, midlet.screenWidth / 2 + 30, 125 + i* 18 - 6, 20);
                        break;

                    case 1:
                        g.drawImage(arrowLeftImage, midlet.screenWidth / 2 - 30, 125 + i* 18 - 6, 24);
                        g.drawImage(arrowRightImage, midlet.screenWidth / 2 + 30, 125 + i* 18 - 6, 20);
                        break;

                    case 2:
                        g.drawImage(arrowLeftImage, midlet.screenWidth / 2 - 35, 125 + i* 18 - 6, 24);
                        g.drawImage(arrowRightImage, midlet.screenWidth / 2 + 35, 125 + i* 18 - 6, 20);
                        break;

                    case 3:
                        g.drawImage(arrowLeftImage, midlet.screenWidth / 2 - 20, 125 + i* 18 - 6, 24);
                        g.drawImage(arrowRightImage, midlet.screenWidth / 2 + 20, 125 + i* 18 - 6, 20);
                        break;


                    }
                }
            }
            break;

        // End-of-game scorecard, read from the game canvas fields; confirming moves to the submit
        // prompt (state 13).
        case 910:


            for(int i = 0; i < 15; ++i) {
                for(int j = 0; j < 11; ++j) {
                    g.drawImage(tileImage, j * 22, i * 22, 20);
                }
            }


            g.drawImage(titleImage, midlet.screenWidth - 5, 0,24);
            g.drawImage(logoImage, 0, 0, 20);
            g.drawImage(menuBoxImage, midlet.screenWidth / 2, 70, 17);
            BitmapFont.drawString(g, "SCORECARD", midlet.screenWidth / 2, 110, 20, BitmapFont.defaultFont);
            BitmapFont.drawString(g, "Correct Answers:"+ midlet.gameCanvas.correctAnswers , midlet.screenWidth / 2, 150, 20, BitmapFont.defaultFont);
            BitmapFont.drawString(g, "Bonus Level:" + midlet.gameCanvas.bonusLevel, midlet.screenWidth / 2, 165, 20, BitmapFont.defaultFont);
            BitmapFont.drawString(g, "Total Score:" + midlet.gameCanvas.score, midlet.screenWidth / 2, 185, 20, BitmapFont.defaultFont);


            break;

        // Game-running placeholder: while the game canvas is current, this canvas paints only the
        // black fill.
        case 999:
            return;

        // Up and down cycle upgradeOption over three boxes, and confirmSelection acts on the
        // highlighted one.
        case 7777:
            // trial expired: send activation message, enter code or quit

            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 240, 320);
            g.setColor(255, 0, 0);

            // The highlight fill matches the outline boxes drawn below at y = 10 (60 tall), y = 90
            // (60 tall) and y = 170 (20 tall); the text is drawn on top afterwards.
            switch(upgradeOption) {
            case 0:
                g.fillRect(5, 10,midlet.screenWidth-10, 60);
                break;

            case 1:
                g.fillRect(5, 90,midlet.screenWidth-10, 60);
                break;

            case 2:
                g.fillRect(5, 170, midlet.screenWidth-10, 20);
            }

            BitmapFont.drawString(g, "Thoi gian su dung da het,", midlet.screenWidth / 2, 25,20, BitmapFont.defaultFont);
            BitmapFont.drawString(g, "de choi tiep hay bam vao", midlet.screenWidth / 2, 35,20, BitmapFont.defaultFont);
            BitmapFont.drawString(g, "day de gui tin nhan kich,",midlet.screenWidth/2, 45,20, BitmapFont.defaultFont);
            BitmapFont.drawString(g, "hoat.", midlet.screenWidth/2, 55,20, BitmapFont.defaultFont);
            BitmapFont.drawString(g, "Nhap ma so vao day de tiep", midlet.screenWidth / 2,115,20, BitmapFont.defaultFont);
            BitmapFont.drawString(g, "tuc choi", midlet.screenWidth / 2, 125,20, BitmapFont.defaultFont);
            BitmapFont.drawString(g, "Thoat", midlet.screenWidth / 2, 175,20, BitmapFont.defaultFont);
            g.setColor(255, 255, 255);
            g.drawRect(5, 10, midlet.screenWidth-10, 60);
            g.drawRect(5, 90, midlet.screenWidth - 10, 60);
            g.drawRect(5, 170, midlet.screenWidth - 10, 20);

        break;

        // Starts a new game: builds the list of trivia rows, shuffles it, resets the game canvas
        // and shows it.
        case 7778:
            // start a new game against the selected team

            int[] order;

            // The chosen team's trivia row is left out. Brazil (0), Argentina (1), England (6),
            // France (7), Germany (8) and Italy (12) each drop their own row, leaving five; any
            // other team keeps all six.
            if(selected==0) {
                order = new int[] { 1, 2, 3, 4,5 };
            }

            else if(selected==1){
               order = new int[] { 0,  2, 3,4,5 };
            }
            else if(selected==6){
              order = new int[] { 0, 1, 3,4,5 };
            }

            else if(selected==7){
              order = new int[] { 0,  1, 2,4,5};
            }
            else if(selected==8){
              order = new int[] { 0,  1, 2,3,5};
            }

            else if(selected==12){
              order = new int[] {  0,  1, 2,3,4};
            }
            else order = new int[] { 0,  1, 2,3,4,5};
            // shuffle works in place, so shuffled and order are the same array.
            shuffled = order;
            shuffle(shuffled);
            // The score, bonus, answer count, round and timer are set after newGame(), so these
            // values are the ones in place when the game canvas is shown.
            midlet.gameCanvas.newGame();

            midlet.gameCanvas.score = 0;
            midlet.gameCanvas.bonusLevel = 0;
            midlet.gameCanvas.correctAnswers = 0;
            midlet.gameCanvas.round=0;
            midlet.gameCanvas.timer=298;

                returnMode = 2;
                midlet.display.setCurrent(midlet.gameCanvas);

            break;

        // Splash before the intro. Like the loading bar it lasts 24 repaints, then goes to state 1
        // and adds one to splashCount.
        case 8888:

            g.setColor(255, 255, 255);
            g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
            g.drawImage(midlet.settings.splashImage, midlet.screenWidth / 2, midlet.screenHeight / 2, 3);
            progress += 5;

            if(progress >= 120) {
                progress = 0;
                QuizMachine_N60.state = 1;
                midlet.settings.splashCount++;
            }

            break;

        // Game-over step: swaps image sets, relabels the first item "Play Again" and shows the
        // scorecard (state 910).
        case 9999:

            releaseImages();
            loadMenuImages();

            mainMenuItems[0] = "Play Again";
            returnMode = 0;
            QuizMachine_N60.state = 910;

            midlet.display.setCurrent(midlet.canvas);
            break;

        // Entry to the main menu from the intro or states 9/10: frees the screen images, loads
        // menu images, stops the intro music if sound is on and goes to state 2.
        case 11112:

            releaseImages();
            loadMenuImages();


            try {

                if(midlet.soundState == 0) {
                    midlet.player.stop();
                }

            }
            catch(Exception exception) {
            }

            QuizMachine_N60.state = 2;

            break;

        // Same splash as 8888, but shown before the team picker and leading to state 20.
        case 88888:

            g.setColor(255, 255, 255);
            g.fillRect(0, 0, midlet.screenWidth, midlet.screenHeight);
            g.drawImage(midlet.settings.splashImage, midlet.screenWidth/ 2, midlet.screenHeight / 2, 3);
            progress += 5;

            if(progress >= 120) {
                progress = 0;
                QuizMachine_N60.state = 20;
                midlet.settings.splashCount++;
            }

            break;


        // The letter bar shows 15 of the 26 letters, 10 pixels apart, with the braces at either
        // end.
        case 99999:
            // country picker: letter bar on top, countries of the letter below

            BitmapFont.drawString(g, "select your country", midlet.screenWidth / 2, 10,20, 0, BitmapFont.selectedFont);

            BitmapFont.drawString(g, "{", 42, 30,20, 0, BitmapFont.selectedFont);
            BitmapFont.drawString(g, "}", 199, 30,20, 0, BitmapFont.selectedFont);

            for(int i = 0; i < 15; ++i) {
                // For letters a..o the bar is fixed and the selected letter is highlighted where
                // it stands. From p on, the window slides so the selected letter is always in slot
                // 14; for regionIndex 20 ('u'), slot 0 shows index 6 ('g') and slot 14 shows 'u'.
                if(regionIndex < 15) {
                    if(i == regionIndex) {
                        BitmapFont.drawString(g, lowerLetters[i], 18 + i * 10 + 32, 30,20, 0, BitmapFont.selectedFont);
                    }
                    else {
                        BitmapFont.drawString(g, lowerLetters[i], 18 + i * 10 + 32, 30,20, 0, BitmapFont.normalFont);
                    }
                }
                else if(i == 14) {
                    BitmapFont.drawString(g, lowerLetters[i + (regionIndex - 14)], 18 + i * 10 + 32, 30,20, 0, BitmapFont.selectedFont);
                }
                else {
                    BitmapFont.drawString(g, lowerLetters[i + (regionIndex - 14)], 18 + i * 10 + 32, 30,20, 0, BitmapFont.normalFont);
                }
            }

            // Countries of the chosen letter, one per 10 pixels from y = 50; the highlighted one
            // is what confirmSelection stores.
            for(int i = 0; i < countriesByRegion[regionIndex].length; ++i) {
                if(i == countryIndex) {
                    BitmapFont.drawString(g, countriesByRegion[regionIndex][i], midlet.screenWidth / 2, 50 + i * 10,20, 0, BitmapFont.selectedFont);
                }
                else {
                    BitmapFont.drawString(g, countriesByRegion[regionIndex][i], midlet.screenWidth / 2, 50 + i * 10,20, 0, BitmapFont.normalFont);
                }
            }
            // Anchor 33 is BOTTOM|HCENTER, placing the footer image 4 pixels above the bottom
            // edge.
            g.drawImage(footerImage, midlet.screenWidth / 2, midlet.screenHeight - 4, 33);

            break;

        default:

        }
    }

    /**
     * Asks for a repaint; with MIDP this is queued rather than drawn at once, and because some
     * states advance inside paint, each call can move a state along one step.
     */
    public final void refresh() {
        repaint();
    }

    /**
     * The negative key codes share handling with the digit and symbol keys in the same case
     * groups. Each group acts only in the states it checks, so the same key does different things
     * on different screens.
     */
    public final void keyPressed(int keyCode) {
        switch(keyCode) {
        case -7:
        case '#':
        // '#' leaves the global scorecard notice for the main menu, or on the submit prompt
        // declines submission.
        if(QuizMachine_N60.state == 24) {
        QuizMachine_N60.state = 2;
        }

        else if(QuizMachine_N60.state == 13) {
            showingForm = false;
            // The current score goes into scratch slot 5. Only a score lower than each of the top
            // five skips the name form, so a tie with the fifth score still asks for a name.
            topScores[5] = midlet.gameCanvas.score;

            if(midlet.gameCanvas.score < topScores[0] && midlet.gameCanvas.score < topScores[1] && midlet.gameCanvas.score < topScores[2]
                            && midlet.gameCanvas.score < topScores[3] && midlet.gameCanvas.score < topScores[4]) {
                QuizMachine_N60.state = 2;
                midlet.display.setCurrent(midlet.canvas);
            }
            else {
                midlet.display.setCurrent(midlet.nameForm);
            }
        }
        break;

        case -6:
        case '*':

            // States 11 and 13 open a form here and are then excluded from confirmSelection below,
            // so one press does not also advance the state.
            if(QuizMachine_N60.state == 11) {
                showingForm = true;
                midlet.display.setCurrent(midlet.submitForm);
            }
            else if(QuizMachine_N60.state == 13) {
                showingForm = true;
                midlet.display.setCurrent(midlet.nameForm);
            }

            if(QuizMachine_N60.state != 10 && QuizMachine_N60.state != 7 && QuizMachine_N60.state != 13
                            && QuizMachine_N60.state != 11) {
                confirmSelection();
            }

            break;

        case -5:
        case '5':

                    // Leaves keyPressed entirely, so no later handling runs while input is locked.
                    if(inputLocked) {
                        return;
                    }

                    // '5' confirms in most states; in the blank states 9 and 10 it goes to state
                    // 11112, which loads menu images and shows the main menu.
                    if(QuizMachine_N60.state != 10 && QuizMachine_N60.state != 7 && QuizMachine_N60.state != 13
                                    && QuizMachine_N60.state != 11 && QuizMachine_N60.state != 9) {
                    	confirmSelection();
                    }
                    else if(QuizMachine_N60.state == 9 || QuizMachine_N60.state == 10) {
                        QuizMachine_N60.state = 11112;
                        midlet.display.setCurrent(midlet.canvas);
                    }

            break;

    case -4:
    case '6':

                    if(inputLocked) {
                        return;
                    }
            // Right cycles the letter (25 wraps to 0) and resets the country cursor, since the new
            // row may be shorter.
            if(QuizMachine_N60.state == 99999) {
                regionIndex = regionIndex >= 25 ? 0 : regionIndex + 1;
                countryIndex =0;
            }
            else if(QuizMachine_N60.state == 20) {
                // Right on the flag grid steps through all 25 flags in order, wrapping from 24 to
                // 0.
                if(selected < flagImages.length -1){
                selected++;

                }
                else
                    selected = 0;
            }
            break;

    case -3:
    case '4':

                    if(inputLocked) {
                        return;
                    }
            if(QuizMachine_N60.state == 99999) {
                // Left wraps from 0 to 25, the last letter; other values step down by one.
                regionIndex = regionIndex <= 0 ? regionIndex + 25 : regionIndex-1 ;
                countryIndex =0;
            }
            else if(QuizMachine_N60.state == 20) {
                if(selected> 0){
                selected--;
                }
                else
                    selected =flagImages.length-1;
            }
                break;

        case -2:
        case '8':
                    if(inputLocked) {
                        return;
                    }
            if(QuizMachine_N60.state == 2) {
                // Down moves one item and wraps from the last to the first, as in the other lists
                // below.
                mainMenuIndex = mainMenuIndex >= mainMenuItems.length - 1 ? 0 : mainMenuIndex + 1;
            }
            else if(QuizMachine_N60.state == 21) {

                    // The page index is left unclamped here; drawPagedText clamps it when the
                    // screen is next painted.
                    pageIndex++;
            }
            else if(QuizMachine_N60.state == 100) {

                pauseMenuIndex = pauseMenuIndex >= pauseMenuItems.length - 1 ? 0 : pauseMenuIndex + 1;
            }
            else if(QuizMachine_N60.state == 99999) {
                countryIndex = countryIndex >= countriesByRegion[regionIndex].length-1 ? 0 : countryIndex + 1;
            }
            else if(QuizMachine_N60.state == 7777) {
                if(upgradeOption < 2){
                    upgradeOption++;
                }
                else
                    upgradeOption = 0;
            }
            else if(QuizMachine_N60.state == 20) {
                // Down moves one grid row (+5). From the bottom row it jumps to the top row in the
                // same column, for example 22 goes to 2.
                if(selected< 20){
                    selected+=5;
                }
                else
                    selected -=20;
            }

            break;

        case -1:
        case '2':
                    if(inputLocked) {
                        return;
                    }

            if(QuizMachine_N60.state == 2) {
                // Up wraps from item 0 to the last item, length − 1.
                mainMenuIndex = mainMenuIndex <= 0 ? mainMenuIndex + (mainMenuItems.length - 1) : mainMenuIndex - 1;
            }
            else if(QuizMachine_N60.state == 21) {
            pageIndex--;
            }
            else if(QuizMachine_N60.state == 100) {
                pauseMenuIndex = pauseMenuIndex <= 0 ? pauseMenuIndex + (pauseMenuItems.length - 1) : pauseMenuIndex - 1;
            }
            else if(QuizMachine_N60.state == 99999) {
                countryIndex = countryIndex <= 0 ? countryIndex + (countriesByRegion[regionIndex].length-1) : countryIndex -1;
            }
            else if(QuizMachine_N60.state == 7777) {
                if(upgradeOption > 0){
                    upgradeOption--;
                }
                else
                    upgradeOption = 2;
            }
            else if(QuizMachine_N60.state == 20) {
                // Up moves one grid row (−5). From the top row it jumps to the bottom row in the
                // same column, for example 3 goes to 23.
                if(selected>4){
                    selected-=5;
                }
                else
                    selected +=20;
            }

            break;

            }
        }

    /**
     * Acts on the confirm key for the current state, usually by setting the next state and the
     * screen to show. The page index is reset at the end so the next paged screen starts on page
     * 1.
     */
    private void confirmSelection() {
        if(QuizMachine_N60.state == 23 || QuizMachine_N60.state == 21
                        || QuizMachine_N60.state == 25) {
            QuizMachine_N60.state = 2;
        }
        else if(QuizMachine_N60.state == 1) {
            QuizMachine_N60.state = 11112;
        }

      else  if (QuizMachine_N60.state == 2){

      // Item 0 behaves according to its current label: "Play Again" and "Start Game" go to the
      // team picker, the first possibly through a splash, and "Continue" resumes the paused game.
      if (mainMenuIndex<=0){
			// "Play Again" also clears continueAvailable, so state 20 draws the team picker
			// instead of returning to the old game.
			if(mainMenuItems[0].equals("Play Again")) {
				continueAvailable=false;
				if(midlet.settings.splashMode == 1) {
					QuizMachine_N60.state = 88888;
				}
				else {
					QuizMachine_N60.state= 20;
                                        midlet.display.setCurrent(midlet.canvas);
				}
			}if(mainMenuItems[0].equals("Start Game")) {
				QuizMachine_N60.state= 20;
                               midlet.display.setCurrent(midlet.canvas);
			}
			if(mainMenuItems[0].equals("Continue")) {
					QuizMachine_N60.state= 999;
                                        midlet.gameCanvas.resume();
					returnMode = 2;
                                        midlet.display.setCurrent(midlet.gameCanvas);
	                	}
		}
		else if(mainMenuIndex == 2) {
			// sound toggle
			if(mainMenuItems[2].equals("Sound On")) {
				mainMenuItems[2] = "Sound Off";
				midlet.soundState = 1;
			}
			else if(mainMenuItems[2].equals("Sound Off")) {
				mainMenuItems[2] = "Sound On";
				midlet.soundState = 0;
			}
		}
		else {
			// Other items map to state index + 20: 1 → 21 instructions, 3 → 23 top score, 4 → 24
			// global notice, 5 → 25 about, 6 → 26 exit.
			QuizMachine_N60.state = mainMenuIndex + 20;
			}
		}
        else if(QuizMachine_N60.state == 20) {


				// Once activated, play starts at once. Otherwise each start adds one to playCount
				// and saves it; starts are allowed while playCount is 0..6, and at 7 the trial
				// screen (state 7777) appears instead.
				if(midlet.settings.activated != 0) {
					QuizMachine_N60.state = 7778;
                                        midlet.display.setCurrent(midlet.canvas);
				}
				else if(midlet.settings.playCount >=7) {
					QuizMachine_N60.state = 7777;
                                    midlet.display.setCurrent(midlet.canvas);
				}

				else {
					midlet.settings.playCount++;
                                    midlet.settings.save();
					QuizMachine_N60.state = 7778;
				}
                        }

                        else if(QuizMachine_N60.state == 24) {
				// Opens the global score screen in mode 1, with state 12 set while it is current.
				QuizMachine_N60.state = 12;
                                     midlet.globalScoreScreen.mode=1;
                                     midlet.display.setCurrent(midlet.globalScoreScreen);
                        }

                        else if(QuizMachine_N60.state == 100) {

				// Pause menu entries in order: resume the game, new game (possibly through a
				// splash), main menu, exit.
				switch(pauseMenuIndex) {
				    case 0: // continue
				    {
					QuizMachine_N60.state = 999;
					returnMode = 2;
                                         midlet.display.setCurrent(midlet.gameCanvas);
				    }
				    break;

				    case 1: // new game
				    {
					continueAvailable= false;
					QuizMachine_N60.state = midlet.settings.splashMode==1?88888: 20;
                                        midlet.display.setCurrent(midlet.canvas);
				    }
				    break;

				    case 2: // main menu
					{
                                            QuizMachine_N60.state = 2;
                                            midlet.display.setCurrent(midlet.canvas);
					}
					break;

				    case 3: // quit game
					{
						QuizMachine_N60.state = 26;
					}
					break;
			}
                        }
                        else if(QuizMachine_N60.state == 910) {
                            // From the scorecard the player moves on to the submit prompt.
                            QuizMachine_N60.state = 13;
                            midlet.display.setCurrent(midlet.canvas);
                        }
			else if(QuizMachine_N60.state == 99999) {

	            // The picked country goes to the name form before its score is saved.
	            midlet.nameForm.country = countriesByRegion[regionIndex][countryIndex];
	        	topScores[5] = midlet.gameCanvas.score;
	        	// Same qualifying rule as the '#' path: a score at least equal to any of the top
	        	// five is stored with the player's name.
	        	if(midlet.gameCanvas.score >= topScores[0] || midlet.gameCanvas.score >= topScores[1] || midlet.gameCanvas.score >= topScores[2]
	        	                                || midlet.gameCanvas.score >= topScores[3] || midlet.gameCanvas.score >= topScores[4]) {
		   		    topNames[5] = midlet.nameForm.playerName;
                                    midlet.nameForm.saveScore();
	        	}
	        	// The choice made on the submit prompt decides whether the submit form comes next
	        	// or the player returns to the main menu.
	        	if(showingForm) {
	        	QuizMachine_N60.state = 11;
	        	midlet.submitForm.setScore(midlet.gameCanvas.score, midlet.nameForm.playerName);
                        midlet.display.setCurrent(midlet.submitForm);
	        	}
	        	else {QuizMachine_N60.state = 2;
	        	midlet.display.setCurrent(midlet.canvas);
	        	}



			}

			else if(QuizMachine_N60.state == 7777) {
				// Acts on the highlighted trial option: send an activation request, open the code
				// entry form, or leave for state 24.
				switch(upgradeOption) {
				    case 0:
					// build and send the activation request message
                                        StringBuffer sb = new StringBuffer("CHECKGAME 0000");
                                        Random r = new Random();
					for(int i = 0; i < 8; i++) {
						// Masking with 0x7fffff keeps only the low 23 bits, so the value is
						// non-negative and the remainder a valid index (0..35).
						sb.append(codeChars[(r.nextInt() & 0x7fffff) % codeChars.length]);
                                        }
					// The fixed 14-character prefix plus 8 random symbols gives 22 characters. A
					// digit is inserted at 16, after the first two random symbols, and another at
					// 18, after the third; a final digit is appended. The result is 25 characters:
					// prefix, symbol, symbol, digit, symbol, digit, five symbols, digit.
					sb.insert(16,(r.nextInt() & 0x7fffff) % 10);
					sb.insert(18,(r.nextInt() & 0x7fffff) % 10);
					sb.append((r.nextInt() & 0x7fffff) % 10);
					// The code is saved in settings before the message is sent, so the same value
					// is stored whether or not sending succeeds.
					midlet.settings.activationCode = sb.toString();
                                        midlet.settings.save();
                                        MessageSender.send(sb.toString());

				    break;

				    case 1: // enter activation code
                                        // The code form is cleared before it is shown, so earlier
                                        // entries do not reappear.
                                        midlet.codeForm.clear();
                                        midlet.display.setCurrent(midlet.codeForm);
					break;

				    case 2: // quit
					QuizMachine_N60.state = 24;
					break;
				}
			}

		// Runs after every branch, including states with no action.
		pageIndex = 0;
	}

        /**
         * Swaps two randomly picked positions once per element, in place. Math.abs keeps the
         * possibly negative remainder inside 0..length−1, and when both picks are equal the swap
         * changes nothing.
         */
        private void shuffle(int[] array) {
	    int first;
	    int second;
	    int temp;

	    for (int i = 0; i < array.length; i++) {
	      first = Math.abs(random.nextInt() % (array.length));
	      second = Math.abs(random.nextInt() % (array.length));

	      temp = array[first];
	      array[first] = array[second];
	      array[second] = temp;
	    }
	  }

        /**
         * Draws one page of lines from offsetY, printHeight pixels apart, and the page arrows; it
         * also recomputes pageCount and clamps pageIndex each time it is drawn.
         */
        public final void drawPagedText(Graphics g, String[] lines, int offsetY, int linesPerPage, int printHeight, Image font) {
        // Rounds up, for example 20 lines at 6 per page give 20 / 6 = 3 remainder 2, so 4 pages.
        if (lines.length % linesPerPage == 0) {
            pageCount = lines.length / linesPerPage;
        }
        else {
            pageCount = lines.length / linesPerPage + 1;
        }

        // A reset index of 0 becomes page 1; the index is also pulled back when it passes the last
        // page.
        if(pageIndex < 1) {
            pageIndex = 1;
        }

        if(pageIndex > pageCount) {
            pageIndex = pageCount;
        }

        // Page p covers lines (p − 1) × perPage up to p × perPage − 1. On page 4 of the 20-line
        // example these are 18..23, and each line's slot on screen is its position within the
        // page.
        for(int i = pageIndex * linesPerPage - linesPerPage; i < pageIndex * linesPerPage; ++i) {
            BitmapFont.drawString(g, lines[i], midlet.screenWidth / 2, offsetY + (i - pageIndex * linesPerPage + linesPerPage) * printHeight,20, font);

            // Setting i past the loop end stops at the last line on a short final page, so indices
            // 20..23 in the example are never read.
            if(i == lines.length-1) i=100;//break
        }

        // page arrows
        if((pageIndex==1) && pageCount!=1)
        {
        // The first page of several shows only the forward arrow, the last only the back arrow,
        // and pages between show both; a single page shows neither.
        BitmapFont.drawString(g, "}", midlet.screenWidth-15, midlet.screenHeight-23, 20, font);
        }
        else if(pageIndex == pageCount && pageCount!=1) {

            BitmapFont.drawString(g, "{", midlet.screenWidth-15, midlet.screenHeight-25, 20, font);
        }
        else
        {
                if(pageCount > 1) {


                    BitmapFont.drawString(g, "{", midlet.screenWidth-15, midlet.screenHeight-25, 20, font);

                    BitmapFont.drawString(g, "}", midlet.screenWidth-15, midlet.screenHeight-23, 20, font);
                }
        }
        }

        /**
         * Reads six name/score pairs in the form
         * name@score/name*score~name^score(name)score!name#score%name&score with an optional
         * $message. For "A@10/B*8~C^7(D)5!E#3%F&0" slot 0 is A with 10 and slot 5 is F with 0.
         * Names must not contain any delimiter, since each is found by its first occurrence.
         */
        final void parseSaveData(String data){
        try {
	        	int i = 0;
	        	// A missing delimiter gives −1 and the substring call throws; the exception is
	        	// caught and printed, so the entries parsed before it stay set and later ones keep
	        	// their old values.
	        	int pos = data.indexOf('@');
	        	topNames[i] = data.substring(0, pos);
	        	topScores[i] = Integer.parseInt(data.substring(pos + 1,data.indexOf('/')));

		i++;
		pos =  data.indexOf('/');
		topNames[i] = data.substring(pos + 1,data.indexOf('*'));
		topScores[i] = Integer.parseInt(data.substring(data.indexOf('*') + 1,data.indexOf('~')));

		i++;
		pos =  data.indexOf('~');
		topNames[i] = data.substring(pos + 1, data.indexOf('^'));
		topScores[i] = Integer.parseInt(data.substring(data.indexOf('^') + 1, data.indexOf('(')));

		i++;
		topNames[i] = data.substring(data.indexOf('(') + 1, data.indexOf(')'));
		topScores[i] = Integer.parseInt(data.substring(data.indexOf(')') + 1,data.indexOf('!')));

		i++;
		topNames[i] = data.substring(data.indexOf('!') + 1, data.indexOf('#'));
		topScores[i] = Integer.parseInt(data.substring(data.indexOf('#') + 1, data.indexOf('%')));

		i++;
		topNames[i] = data.substring(data.indexOf('%') + 1, data.indexOf('&'));
		// A trailing $ separates the last score from a message stored in midlet.scoreMessage;
		// without it the last score runs to the end of the string.
		if(data.indexOf("$") != -1){
                topScores[i] = Integer.parseInt(data.substring(data.indexOf('&') + 1, data.indexOf('$')));
		midlet.scoreMessage = data.substring(data.indexOf('$') + 1, data.length());
		}

		else{
		topScores[i] = Integer.parseInt(data.substring(data.indexOf('&') + 1, data.length()));
		}

	        }
        catch(Exception e) {e.printStackTrace();}
        }
}
