/*
 * Runs one headless Robocode round of Irsin against two sitting robots and checks the final turn.
 * A battle listener keeps each turn's snapshot and the indexes that robot 0's bullets hit. After
 * the engine closes, the last snapshot is checked for Irsin's colours, its survival, both
 * opponents dead, and both struck by its bullets.
 */
package halloffame;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.BulletState;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;

public class IrsinBattleTest {

    private ITurnSnapshot last;
    private final Set<Integer> hit = new HashSet<>();

    @Test
    public void irsinShootsDownSittingRobotsAndSurvives() {
        // The engine loads robots from the compiled classes, so the main code must be built before
        // this test runs.
        System.setProperty("ROBOTPATH", "target/classes");
        File home = new File("target/robocode");
        home.mkdirs();
        RobocodeEngine engine = new RobocodeEngine(home);
        engine.addBattleListener(new BattleAdaptor() {
            public void onTurnEnded(TurnEndedEvent e) {
                // Each turn overwrites the field, so after the battle it holds the final state
                // that the assertions read.
                last = e.getTurnSnapshot();
                for (IBulletSnapshot bullet : last.getBullets()) {
                    // Index 0 is Irsin because it is listed first in the repository selection.
                    if (bullet.getOwnerIndex() == 0 && bullet.getState() == BulletState.HIT_VICTIM) {
                        hit.add(bullet.getVictimIndex());
                    }
                }
            }
        });
        // The true flag makes the call wait until the battle ends, so `last` and `hit` are
        // complete before the engine is closed and the asserts run.
        engine.runBattle(new BattleSpecification(1, new BattlefieldSpecification(800, 600),
                engine.getLocalRepository("halloffame.Irsin*,sample.SittingDuck,sample.SittingDuck")), true);
        engine.close();

        IRobotSnapshot[] robots = last.getRobots();
        assertEquals(Color.black.getRGB(), robots[0].getBodyColor());
        assertEquals(Color.lightGray.getRGB(), robots[0].getGunColor());
        assertEquals(new Color(198, 0, 55).getRGB(), robots[0].getRadarColor());
        assertEquals(Color.green.getRGB(), robots[0].getScanColor());
        assertEquals(true, robots[0].getState().isAlive());
        assertEquals(false, robots[1].getState().isAlive() || robots[2].getState().isAlive());
        // Storing indexes in a set means a robot hit many times still counts once, so this expects
        // exactly victims 1 and 2.
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), hit);
    }
}
