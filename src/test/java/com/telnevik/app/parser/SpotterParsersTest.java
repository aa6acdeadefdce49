/*
 * Unit tests for the food- and attraction-spotting parsers, each feeding a literal JSON reply and
 * checking the models built from it. A shared SPOT literal supplies one spot record that is nested
 * inside dishes in several replies. The tests cover nesting in both directions (places holding
 * dishes holding spots, and dishes holding their place) and review authors taken from a nested
 * creator object. They also cover how the dish parsers drop an entry they cannot read while
 * keeping the entries after it.
 */
package com.telnevik.app.parser;

import com.telnevik.app.model.attraction.AttractionSpotterModel;
import com.telnevik.app.model.comment.CommentModel;
import com.telnevik.app.model.dish.DishModel;
import com.telnevik.app.model.dish.PlaceModel;
import com.telnevik.app.model.foodspotter.add.DishModelAdd;
import com.telnevik.app.model.foodspotter.add.RestaurantModel;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Food and attraction spotting: lists, details, reviews, and the places and dishes to spot. */
public class SpotterParsersTest {

    /**
     * One spot with three image sizes, a review and its author; it is embedded under fsSpots so
     * that each parser's nested spot list has exactly one entry to check.
     */
    private static final String SPOT = "{\"id\":\"31\",\"dish_id\":\"21\",\"image\":\"http://localhost:8089/s.jpg\","
            + "\"image500\":\"http://localhost:8089/s500.jpg\",\"image1000\":\"http://localhost:8089/s1000.jpg\","
            + "\"review\":\"Good\",\"user_id\":\"7\",\"username\":\"ali\",\"userimage\":\"\",\"userimage60\":\"\",\"date_created\":\"1\"}";

    @Test
    public void nearbyRestaurantsCarryTheirDishesAndSpots() throws Exception {
        // is_follow, fav_count and dishcount are JSON numbers here, while ids, coordinates and
        // distance are strings.
        JSONObject reply = new JSONObject("{\"code\":200,\"message\":[{\"id\":\"11\",\"restaurantname\":\"Nasi House\","
                + "\"address\":\"Jalan 1\",\"distance\":\"0.4\",\"latitude\":\"3.1\",\"longitude\":\"101.6\","
                + "\"photo_large\":\"http://localhost:8089/r.jpg\",\"is_follow\":1,\"fav_count\":5,\"dishcount\":1,"
                + "\"dishes\":[{\"id\":\"21\",\"name\":\"Nasi Lemak\",\"place_id\":\"11\",\"fav_count\":2,\"is_follow\":0,"
                + "\"fsSpots\":[" + SPOT + "]}]}]}");

        List<PlaceModel> places = new DishParser().parsePlaces(reply);

        assertEquals(1, places.size());
        PlaceModel place = places.get(0);
        assertEquals("Nasi House", place.getRestaurantname());
        assertEquals("http://localhost:8089/r.jpg", place.getRestaurantImageLarge());
        // is_follow maps to getIsFavourite and photo_large maps to getRestaurantImageLarge; these
        // key-to-getter pairings are what the test pins down.
        assertEquals(1, place.getIsFavourite());
        assertEquals(5, place.getFavCount());
        assertEquals(1, place.getDishCOunt());
        assertEquals("Nasi Lemak", place.getDishes().get(0).getName());
        // The spot sits two levels down, under the place and then the dish, and its image500 value
        // is expected unchanged.
        assertEquals("http://localhost:8089/s500.jpg", place.getDishes().get(0).getlFsSpotsModels().get(0).getImage500());
    }

    @Test
    public void latestDishesCarryTheirPlaceAndSpots() throws Exception {
        // Here the nesting is reversed: each dish carries its own place object, which is expected
        // to become getPlaceModel.
        JSONObject reply = new JSONObject("{\"code\":200,\"message\":[{\"id\":\"21\",\"name\":\"Nasi Lemak\",\"place_id\":\"11\","
                + "\"fav_count\":2,\"is_follow\":1,\"city\":\"Kuala Lumpur\",\"country\":\"Malaysia\","
                + "\"place\":{\"id\":\"11\",\"restaurantname\":\"Nasi House\",\"distance\":\"0.4\",\"latitude\":\"3.1\",\"longitude\":\"101.6\"},"
                + "\"fsSpots\":[" + SPOT + "]}]}");

        List<DishModel> dishes = new DishParser().parseDish(reply);

        assertEquals(1, dishes.size());
        DishModel dish = dishes.get(0);
        assertEquals("21", dish.getId());
        assertEquals(2, dish.getFav_count());
        assertEquals(1, dish.getIs_follow());
        assertEquals("Nasi House", dish.getPlaceModel().getRestaurantname());
        // Latitude stays the string 3.1 and is not converted to a number.
        assertEquals("3.1", dish.getPlaceModel().getLatitude());
        assertEquals("http://localhost:8089/s.jpg", dish.getlFsSpotsModels().get(0).getImage());
    }

    @Test
    public void aDishWithoutItsPlaceLeavesTheLaterDishes() throws Exception {
        // The first dish has no place object and the second has one. Expecting a single result
        // shows that the parser skips the first entry and carries on with the second instead of
        // stopping.
        JSONObject reply = new JSONObject("{\"code\":200,\"message\":[{\"id\":\"20\",\"name\":\"Roti Canai\",\"fsSpots\":[]},"
                + "{\"id\":\"21\",\"name\":\"Nasi Lemak\",\"place\":{\"id\":\"11\",\"restaurantname\":\"Nasi House\"},"
                + "\"fsSpots\":[" + SPOT + "]}]}");

        List<DishModel> dishes = new DishParserRest().parseDish(reply);

        assertEquals(1, dishes.size());
        assertEquals("Nasi Lemak", dishes.get(0).getName());
        assertEquals("Nasi House", dishes.get(0).getPlaceModel().getRestaurantname());

        // The live parser skips a dish with a non-numeric count the same way.
        dishes = new DishParser().parseDish(new JSONObject("{\"message\":[{\"name\":\"Roti Canai\",\"fav_count\":\"many\"},"
                + "{\"name\":\"Nasi Lemak\"}]}"));
        // fav_count of many cannot be read as a number, so the first dish is dropped and only the
        // second remains.
        assertEquals(1, dishes.size());
        assertEquals("Nasi Lemak", dishes.get(0).getName());
    }

    @Test
    public void reviewsCarryTheirAuthor() throws Exception {
        // The message array is empty; the reviews come from the comment array instead.
        JSONObject reply = new JSONObject("{\"code\":200,\"message\":[],\"comment\":[{\"comment_id\":\"5\",\"post_id\":\"40\","
                + "\"creator_id\":\"7\",\"main_review\":\"1\",\"message\":\"Tasty\",\"creator\":{\"user_anoymous\":\"0\","
                + "\"userimage\":\"\",\"userimage60\":\"http://localhost:8089/u60.jpg\",\"username\":\"ali\"}}]}");

        List<CommentModel> comments = new CommentParser().parseComments(reply);

        assertEquals(1, comments.size());
        assertEquals("Tasty", comments.get(0).getMessage());
        assertEquals("7", comments.get(0).getCreator_id());
        // username and userimage60 sit inside creator but are expected directly on CommentModel,
        // so the parser flattens the author into each comment.
        assertEquals("ali", comments.get(0).getUsername());
        assertEquals("http://localhost:8089/u60.jpg", comments.get(0).getUserimage60());
    }

    @Test
    public void restaurantsToSpotAtKeepTheirPosition() throws Exception {
        // halalcertified and hours are given but not asserted; only the name and position are
        // checked.
        JSONObject reply = new JSONObject("{\"code\":200,\"message\":[{\"id\":\"11\",\"venue_id\":\"11\",\"restaurantname\":\"Nasi House\","
                + "\"address\":\"Jalan 1\",\"distance\":\"0.4\",\"halalcertified\":\"1\",\"hours\":\"\",\"latitude\":\"3.1\",\"longitude\":\"101.6\"}]}");

        List<RestaurantModel> restaurants = new ParserRestaurant().parseRestaurants(reply);

        assertEquals(1, restaurants.size());
        assertEquals("Nasi House", restaurants.get(0).getRestaurantname());
        // latitude and longitude are read as public fields, both kept as strings.
        assertEquals("3.1", restaurants.get(0).latitude);
        assertEquals("101.6", restaurants.get(0).longitude);
    }

    @Test
    public void dishesOfARestaurantToSpot() throws Exception {
        // place is a plain name string here, unlike the place object in the dish replies above.
        JSONObject reply = new JSONObject("{\"code\":200,\"message\":[{\"id\":\"21\",\"name\":\"Nasi Lemak\",\"place\":\"Nasi House\","
                + "\"place_id\":\"11\",\"is_veg\":\"0\",\"is_halal\":\"1\"}]}");

        List<DishModelAdd> dishes = new ParserDishAdd().parseDish(reply);

        assertEquals(1, dishes.size());
        assertEquals("21", dishes.get(0).getId());
        assertEquals("Nasi Lemak", dishes.get(0).getName());
    }

    @Test
    public void attractionDetailCarriesPlaceAndPhotos() throws Exception {
        // The detail is the object itself, not an array, and its images sit under
        // userAttractionImage as two lists of URLs.
        JSONObject message = new JSONObject("{\"id\":\"51\",\"post_id\":\"60\",\"name\":\"Blue Mosque\",\"ticket_price\":\"Free\","
                + "\"fav_count\":3,\"is_follow\":1,\"is_bookmark\":0,\"address\":\"Sultanahmet\",\"distance\":\"1.2\","
                + "\"latitude\":\"41.0054\",\"longitude\":\"28.9768\",\"userAttractionImage\":{"
                + "\"photo_small\":[\"http://localhost:8089/a_s.jpg\"],\"photo_large\":[\"http://localhost:8089/a_l.jpg\"]}}");

        AttractionSpotterModel attraction = new AttractionSpotsParser().parseOneAttractionSpotter(message);

        assertEquals("Blue Mosque", attraction.getName());
        assertEquals(3, attraction.getFav_count());
        assertEquals(1, attraction.getIs_follow());
        // The flat latitude key is expected inside a nested PlaceModel.
        assertEquals("41.0054", attraction.getPlaceModel().getLatitude());
        assertEquals("http://localhost:8089/a_l.jpg", attraction.getUserAttractionImage().getLargeImages().get(0));
        // The reply has no must-see key, and getMustSee is expected to be null, not an empty
        // value.
        assertNull(attraction.getMustSee());
    }
}
