/*
 * Checks how TopicRegistry delivers messages, using a Recorder listener that keeps each message it
 * gets and reports a fixed source id. Three recorders join one topic, messages go out under
 * different source ids, and each recorder's list is read back to see who got what.
 */
package com.solletro.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.solletro.exceptions.DuplicateTopicException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TopicRegistryTest {

    /**
     * Listener stub whose list grows by one per delivered message, so the list size counts
     * deliveries.
     */
    private static final class Recorder implements TopicRegistry.TopicListener {
        private final Long id;
        private final List<TopicRegistry.TopicMessage> got = new ArrayList<>();

        Recorder(long id) {
            this.id = id;
        }

        @Override
        public void onMessage(TopicRegistry.TopicMessage message) {
            got.add(message);
        }

        @Override
        public Long getSourceId() {
            return id;
        }
    }

    // a publish reaches the topic's listeners except the sender's; unknown topics drop it; topics are unique
    @Test
    void publishSkipsSenderAndTopicsAreUnique() throws DuplicateTopicException {
        TopicRegistry registry = new TopicRegistry();
        registry.createTopic("t");
        Recorder one = new Recorder(1);
        Recorder two = new Recorder(2);
        Recorder three = new Recorder(3);
        registry.addListener("t", one);
        registry.addListener("t", two);
        registry.addListener("t", three);

        // Sent from id 1, so recorder one, whose source id is 1, is skipped, while two and three
        // get one message each.
        registry.publish("t", "single", 1L);
        assertEquals(0, one.got.size());
        assertEquals(1, two.got.size());
        assertEquals("single", two.got.get(0).getMessage());
        assertEquals(List.of(1L), two.got.get(0).getSourceIds());

        // Source ids 1 and 2 leave out both recorder one and recorder two, so only three's list
        // grows, to two messages.
        registry.publish("t", "many", 1L, 2L);
        assertEquals(0, one.got.size());
        assertEquals(1, two.got.size());
        assertEquals(List.of("single", "many"), three.got.stream().map(m -> m.getMessage()).toList());

        // No topic has that name, so three still holds two messages and no exception is expected.
        registry.publish("unknown", "lost", 9L);
        assertEquals(2, three.got.size());

        assertThrows(DuplicateTopicException.class, () -> registry.createTopic("t"));
        // A fresh registry already holds CREATED_TOPIC, although this test never created it.
        assertThrows(DuplicateTopicException.class, () -> registry.createTopic(TopicRegistry.CREATED_TOPIC));
    }
}
