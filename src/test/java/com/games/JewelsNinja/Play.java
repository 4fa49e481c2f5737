/*
 * Reads commands from the file named by the "play" system property, one per line, and drives a
 * single launched main through Host. Each command is echoed with "> ", run, and followed by a
 * status line. When the screen state is 6, the status also includes the board grid. Blank lines
 * and lines starting with # are skipped.
 */
package com.games.JewelsNinja;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.games.JewelsNinja.board.GameBoard;
import com.games.JewelsNinja.board.Gem;
import com.games.JewelsNinja.core.GameSave;
import com.games.JewelsNinja.core.GameState;
import com.rabbit.gbd.Renderer;

/**
 * The start: runs main under Robolectric and plays the commands of the file named by the system
 * property "play", one a line, printing the state after each. Not a test: run it with
 * mvn test -Dtest=Play -Dplay=FILE.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        BufferedReader in = new BufferedReader(new FileReader(System.getProperty("play")));
        Host host = new Host().launch();
        for (String line; (line = in.readLine()) != null; ) {
            // Trimming first means a blank line splits into one empty word, which the check below
            // catches.
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            switch (words[0]) {
                // Arguments are read by position, so a line with too few words or a non-number
                // throws and ends the run.
                case "frames": host.frames(Integer.parseInt(words[1])); break;
                case "tap": host.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2])); break;
                case "swipe": host.swipe(Float.parseFloat(words[1]), Float.parseFloat(words[2]),
                        Float.parseFloat(words[3]), Float.parseFloat(words[4])); break;
                case "back": host.back(); break;
                case "pause": host.pause(); break;
                case "resume": host.resume(); break;
                case "relaunch": host.relaunch(); break;
                case "look":
                    for (Renderer.Draw draw : host.look()) {
                        // Prints the same fields the tests match draws on: frame, x, y and layer.
                        System.out.println("  draw " + draw.frame + " " + draw.x + " " + draw.y + " " + draw.layer);
                    }
                    break;
                // Does nothing, so the command just prints the status.
                case "state": break;
                // The continue skips the status line for a word it does not know.
                default: System.out.println("unknown command"); continue;
            }
            System.out.println(status(host));
        }
    }

    static String status(Host host) {
        StringBuilder out = new StringBuilder();
        // The level is printed 1-based, so a levelProgress of 4 shows as level=5.
        out.append("screen=").append(GameState.currentState)
                .append(" stage=").append(GameState.sceneId)
                .append(" level=").append(GameState.levelProgress + 1)
                .append(" score=").append(Host.score())
                .append(" left=").append(Host.left())
                .append(" stars=").append(GameBoard.bonusA)
                .append(" progress=").append(GameSave.progress)
                .append(host.finished() ? " finished" : "");
        // Prints one line per board row, with each gem's type in hex and an empty cell as a dot;
        // for example, type 10 prints as "a".
        if (GameState.currentState == 6 && GameBoard.cells != null) {
            for (Gem[] row : GameBoard.cells) {
                out.append("\n  ");
                for (Gem gem : row) {
                    out.append(gem == null ? "." : Integer.toString(gem.type, 16)).append(' ');
                }
            }
        }
        return out.toString();
    }
}
